/*
 * Binds one page row. mapBindings fills an eleven-slot array, with the root LinearLayout at slot
 * 0, the title text at slot 1 and the views from viewsWithIds at slots 2 to 10. setListRow stores
 * a PageTitle, sets dirty bit 0 and requests a rebind; executeBindings then writes the item's
 * title into titleText. invalidateAll sets bit 1, and the pass checks both bits with one mask, so
 * either one triggers the title update.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.zalsario.shoppinglist.R;

public class ListRowPageItemBindingImpl extends ListRowPageItemBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.baseView, 2);
        viewsWithIds.put(R.id.list_layout, 3);
        viewsWithIds.put(R.id.icon_label_list_layout, 4);
        viewsWithIds.put(R.id.icon_label_bookmark_layout, 5);
        viewsWithIds.put(R.id.icon_label_recipe_layout, 6);
        viewsWithIds.put(R.id.expand_layout, 7);
        viewsWithIds.put(R.id.quickAction_edit_imageView, 8);
        viewsWithIds.put(R.id.quickAction_delete_imageView, 9);
        viewsWithIds.put(R.id.drag_handle, 10);
    }
    private final LinearLayout baseView;

    public ListRowPageItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the root, the title, and the nine ids mapped in viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }
    private ListRowPageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed to the superclass constructor by position, so the order of these casts
        // must match its parameter order.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.CardView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (LinearLayout) bindings[7]
            , (FrameLayout) bindings[5]
            , (FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (ImageView) bindings[9]
            , (ImageView) bindings[8]
            );
        this.baseView = (android.widget.LinearLayout) bindings[0];
        this.baseView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a full refresh; setListRow uses bit 0. executeBindings accepts
                // either one through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // 25: page title
        boolean variableSet = true;
        // Id 25 is the only variable this binding accepts; any other id makes the method return
        // false.
        if (25 == variableId) {
            setListRow((jp.co.zalsario.shoppinglist.core2.PageListAdapter.PageTitle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListRow(jp.co.zalsario.shoppinglist.core2.PageListAdapter.PageTitle ListRow) {
        // The reference is stored before the flag is set, so the next executeBindings reads the
        // new row.
        this.listItem = ListRow;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 25 are notified first; the view itself changes only on the rebind
        // that is scheduled next.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The pass works on a local copy, so it reads the field only once.
        jp.co.zalsario.shoppinglist.core2.PageListAdapter.PageTitle listItem = this.listItem;
        String title = null;

        // The 0x3 mask covers bit 0 (row set) and bit 1 (full refresh). For example, flags of 0x2
        // after invalidateAll give 0x2 & 0x3 = 2, so the title is still read and set.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no row bound, title stays null, and setText receives null.
                if (listItem != null) {
                    // read listItem.title
                    title = listItem.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

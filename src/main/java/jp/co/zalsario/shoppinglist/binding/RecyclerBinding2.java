/*
 * Binds a TextItem to the empty-state text of a list screen built on RecyclerListBaseBinding.
 * setItem stores the item in the base's viewModel field, sets bit 0x1L and schedules a rebind;
 * setVariable routes id 25 there. executeBindings snapshots and clears the bits. When the item bit
 * or the full-pass bit is set, it copies the item's text into emptyText, writing null when no item
 * is set. Nothing is observed, so a change inside the TextItem needs another setItem call to show.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.dialogdata.TextItem;
import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;

public class RecyclerBinding2 extends RecyclerListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The recycler view has no expressions, so it is mapped by id into slot 2.
        sViewsWithIds.put(R.id.item_recyclerview, 2);
    }

    public RecyclerBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerBinding2(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields. The slots are the frame at 0, the empty text at 1 and the
        // recycler at 2.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (MyRecyclerView) bindings[2]
            , (FrameLayout) bindings[0]
            );

        this.emptyText.setTag(null);
        this.contentFrame.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * Marks every binding as dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment, not OR, so a pending item flag is folded into this one. executeBindings() tests 0x3L,
            // which still includes it.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (25 == variableId) {
            // Any id other than 25 returns false, so the caller knows the variable was not
            // consumed.
            setItem((TextItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets the TextItem variable in the binding class
     * @param item TextItemの変数
     */
    public void setItem(TextItem item) {
        // The item is kept in the inherited viewModel field, which executeBindings reads back.
        this.viewModel = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemText = null;

        TextItem item = viewModel;
        // 0x3L means the item bit or the full-pass bit is set. A null item leaves itemText null,
        // and that null is passed to setText as is.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemText = item.text;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, itemText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no property change marks anything dirty here.
        return false;
    }

    // dirty flag
    private long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}

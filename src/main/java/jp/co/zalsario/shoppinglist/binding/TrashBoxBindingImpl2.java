/*
 * Binds the trash box screen to a TrashBoxItem and an empty-trash click handler. setTrashBox sets
 * dirty bit 0 and setTrashBoxHandler sets bit 1, each followed by a rebind request, while
 * invalidateAll sets bit 2. When mask 0x5 matches, executeBindings copies the item's count, title
 * and button text into three text views. When mask 0x6 matches, it installs the handler on the
 * delete button through a reused TrashBoxClickListener. The item-count view is private here
 * because no superclass field holds it.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;

public class TrashBoxBindingImpl2 extends TrashBoxBinding2  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Maps the help layout, recycler view and empty layout ids to slots 4 to 6. Slot 0 is the
        // root frame, and slots 1 to 3 are the title, delete button and item count.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.trashbox_delete_help_layout, 4);
        viewsWithIds.put(R.id.trash_recyclerview, 5);
        viewsWithIds.put(R.id.empty, 6);
    }
    private final TextView itemCountText;
    /**
     * Wrapper around the current handler, created lazily and reused across binding passes.
     */
    private TrashBoxClickListener listener;

    public TrashBoxBindingImpl2(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root, three text views and the three ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private TrashBoxBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order: empty layout, frame, recycler view, delete button, help layout, title.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[0]
            , (MyRecyclerView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[1]
            );
        this.frame.setTag(null);
        // Slot 3 has no superclass field, so it is kept in this class.
        this.itemCountText = (TextView) bindings[3];
        this.itemCountText.setTag(null);
        this.deleteButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 falls in both masks, so a full refresh updates the texts and the click
                // listener.
                mDirtyFlags = 0x4L;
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
        // 25: trash box, 21: click handler
        boolean variableSet = true;
        // Id 25 takes the trash box and id 21 the handler; other ids return false. A value of the
        // wrong type throws ClassCastException from the cast.
        if (25 == variableId) {
            setTrashBox((jp.co.zalsario.shoppinglist.core2.dialogdata.TrashBoxItem) variable);
        }
        else if (21 == variableId) {
            setTrashBoxHandler((jp.co.zalsario.shoppinglist.core2.TrashFragment.EmptyTrashClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTrashBox(jp.co.zalsario.shoppinglist.core2.dialogdata.TrashBoxItem TrashBox) {
        this.trashBox = TrashBox;
        synchronized(this) {
            // Bit 0 selects only the three text updates in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setTrashBoxHandler(jp.co.zalsario.shoppinglist.core2.TrashFragment.EmptyTrashClickHandler trashBoxHandler) {
        this.handler = trashBoxHandler;
        synchronized(this) {
            // Bit 1 selects only the delete button's listener update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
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
        String title = null;
        // The pass reads each field once into a local and works from those copies.
        jp.co.zalsario.shoppinglist.core2.TrashFragment.EmptyTrashClickHandler handler = this.handler;
        jp.co.zalsario.shoppinglist.core2.dialogdata.TrashBoxItem trashBox = this.trashBox;
        String number_of_items = null;
        TrashBoxClickListener handlerUndoAndroid = null;
        String deleteButton = null;

        // For example, flags of 0x2 from setTrashBoxHandler give 0x2 & 0x5 = 0, so the texts stay
        // as they were and only the listener is replaced.
        if ((dirtyFlags & 0x5L) != 0) {



                // With no item bound, all three strings stay null and setText receives null.
                if (trashBox != null) {
                    // read trashBox.numberOfItems
                    number_of_items = trashBox.numberOfItems;
                    // read trashBox.title
                    title = trashBox.title;
                    // read trashBox.deleteButton
                    deleteButton = trashBox.deleteButton;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // A null handler keeps handlerUndoAndroid null, which clears the delete button's
                // listener below.
                if (handler != null) {
                    // read handler::onClick
                    if (this.listener == null) this.listener = new TrashBoxClickListener();
                        // bind returns the same shared instance, now pointing at this handler.
                        handlerUndoAndroid = this.listener.bind(handler);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                    android.databinding.adapters.TextViewBindingAdapter.setText(this.itemCountText, number_of_items);
                    // The local deleteButton string shadows the view field, so the view is reached
                    // through this.
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.deleteButton, deleteButton);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.deleteButton.setOnClickListener(handlerUndoAndroid);
        }
    }


    /**
     * Keeps a replaceable handler behind one OnClickListener instance.
     */
    public static class TrashBoxClickListener implements android.view.View.OnClickListener{
        private jp.co.zalsario.shoppinglist.core2.TrashFragment.EmptyTrashClickHandler value;
        public TrashBoxClickListener bind(jp.co.zalsario.shoppinglist.core2.TrashFragment.EmptyTrashClickHandler value) {
            this.value = value;
            // A null handler returns null, so the caller never installs a listener that has no
            // handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through to the last bound handler.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the page list layout through a three-slot view array: the root frame at 0, the recycler
 * view at 1 and the empty text at 2. The constructor passes them to the superclass in its
 * parameter order rather than slot order, clears the frame's tag and calls invalidateAll. With no
 * variables or observed fields, the binding pass only consumes the dirty flag.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;

public class PageListBindingImpl extends PageListBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.page_recyclerview, 1);
        viewsWithIds.put(R.id.empty, 2);
    }

    public PageListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array size 3 matches the highest mapped slot (2) plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private PageListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows PageListBinding's constructor: empty text, then frame, then
        // recycler view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (MyRecyclerView) bindings[1]
            );
        this.frame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a single flag bit; hasPendingBindings reports true while it is set.
                mDirtyFlags = 0x1L;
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
        boolean variableSet = true;
            return variableSet;
    }




    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the same lock keeps hasPendingBindings consistent with the
        // pass that just ran.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}

/*
 * Binds a layout whose root is a coordinator layout holding one toolbar; it passes the toolbar to
 * SimpleToolbarBinding and keeps the root privately. There are no variables and no observed
 * fields. So setVariable accepts any id, onFieldChange never reports a change, and executeBindings
 * only clears mDirtyFlags, which invalidateAll had set to 0x1.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;

public class ToolbarCoordinatorBinding extends SimpleToolbarBinding  {

    /**
     * With no includes, mapBindings fills only slot 0, the root, and slot 1, the toolbar; the
     * count of 2 covers both.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
    }
    // views
    private final android.support.design.widget.CoordinatorLayout rootLayout;

    public ToolbarCoordinatorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ToolbarCoordinatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, matching the empty switch in onFieldChange.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 stands for a full rebind, and nothing else sets it.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing here is what makes hasPendingBindings return false after a pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Binds a layout whose root view is itself the MainViewPager. With no id table, mapBindings
 * returns one slot holding the root, which becomes the viewPager field. The dirty-flag methods
 * keep the usual rebind cycle, but with no variables or observed fields, executeBindings only
 * clears the flags.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.zalsario.shoppinglist.core2.MainViewPager;

public class ViewPagerBindingImpl extends ViewPagerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because no view besides the root is collected.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;

    public ViewPagerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot: index 0, the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ViewPagerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MainViewPager) bindings[0]
            );
        // The tag is cleared before setRootTag runs, so root still ends up tagged with this
        // binding.
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns true for any id, although this binding stores no variables.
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
        // Copies and zeroes the flags under the lock; nothing else is updated.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

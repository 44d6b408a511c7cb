/*
 * Binds the trash box screen: the root coordinator, kept privately, a toolbar, and the included
 * content_trash_box layout, whose binding becomes contentTrashBox in TrashBoxBindingBase. With no
 * variables, the state is mDirtyFlags and the child. invalidateAll, hasPendingBindings and
 * executeBindings forward to contentTrashBox, and a change it reports through local field 0 sets
 * bit 0x1 so this binding rebinds as well.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;

public class TrashBoxScreenBinding extends TrashBoxBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 3 matches the mapBindings count: slot 0 is the root, slot 1 the included binding
        // nested in it, and slot 2 the toolbar.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0
            , new String[] {"content_trash_box"}
            , new int[] {1}
            , new int[] {jp.co.zalsario.shoppinglist.R.layout.content_trash_box});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_trash_box, 2);
    }
    // views
    private final android.support.design.widget.CoordinatorLayout rootLayout;

    public TrashBoxScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TrashBoxScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, which onFieldChange reads as contentTrashBox.
        super(bindingComponent, root, 1
            , (jp.co.zalsario.shoppinglist.binding.TrashBoxBinding) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit 0x2; the child is invalidated separately just below.
                mDirtyFlags = 0x2L;
        }
        contentTrashBox.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work keeps this binding reported as pending.
        if (contentTrashBox.hasPendingBindings()) {
            return true;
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
            case 0 :
                return onChangeContentTrashBox((jp.co.zalsario.shoppinglist.binding.TrashBoxBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentTrashBox(jp.co.zalsario.shoppinglist.binding.TrashBoxBinding ContentTrashBox, int fieldId) {
        // Field id 0 alone marks a change; other ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs on every pass, so the child applies whatever it has pending.
        executeBindingsOn(contentTrashBox);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentTrashBox
        flag 1 (0x2L): null
    flag mapping end*/
}

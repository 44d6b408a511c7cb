/*
 * Binds the backup activity layout. Its content_backup layout is included at slot 1 of the
 * three-slot view array and arrives as a LoginBindingBase. invalidateAll and executeBindings
 * forward to that included binding, and hasPendingBindings also asks it, so the parent and child
 * refresh together. A change reported by the included binding on local field 0 sets bit 0 of the
 * dirty flags; invalidateAll sets bit 1.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;

public class ActivityBackupBindingImpl extends ActivityBackupBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // The three slots are the root coordinator at 0, the include at 1 and the toolbar at 2.
        includes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        // Includes under the root view (index 0): the tag content_backup maps to slot 1 with the
        // content_backup layout resource.
        includes.setIncludes(0, 
            new String[] { "content_backup"},
            new int[] { 1},
            new int[] { R.layout.content_backup});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.toolbar_backup, 2);
    }

    public ActivityBackupBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private ActivityBackupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observed slot, which onFieldChange sees as local
        // field 0 and which holds the included binding.
        super(bindingComponent, root, 1
            , (LoginBindingBase) bindings[1]
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too; otherwise its own views would not be rebound on a full
        // refresh.
        contentBackup.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending for this binding as well.
        if (contentBackup.hasPendingBindings()) {
            return true;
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
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included backup-content binding; every other id falls
                // through to false.
                return onBackupChanged((LoginBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onBackupChanged(LoginBindingBase Backup, int fieldId) {
        switch (fieldId) {
            // 0: any property of the included binding
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                // Returning true tells the base class that this binding needs a rebind.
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
        // Runs the child's pending bindings now, after this binding's flags have been cleared.
        executeBindingsOn(contentBackup);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}

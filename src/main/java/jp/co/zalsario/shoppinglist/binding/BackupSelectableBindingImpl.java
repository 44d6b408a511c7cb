/*
 * Builds the concrete binding for the backup layout. A static id table tells mapBindings which
 * views to collect, and the private constructor casts the returned array into the base class's
 * fields. The dirty-flag methods keep the rebind cycle working even though there are no variables
 * or observed fields, so executeBindings only takes and clears the flags.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;

public class BackupSelectableBindingImpl extends BackupSelectableBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array; slot 0 is the root, which the
        // constructor casts to rootLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backup_selectable_root_folder_name, 1);
        sViewsWithIds.put(R.id.backup_owner_folder_spinner, 2);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until invalidateAll or
     * executeBindings replaces the value.
     */
    private long mDirtyFlags = -1L;

    public BackupSelectableBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Asks for 3 slots: the root plus the two views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BackupSelectableBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Spinner) bindings[2]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        // Clears the root layout's tag. setRootTag then marks root with this binding so it can be
        // found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets a dirty bit and schedules the first executeBindings pass.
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
        // The empty switch means no observed field can mark this binding dirty.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

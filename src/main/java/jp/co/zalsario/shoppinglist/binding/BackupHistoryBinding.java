/*
 * Builds the backup screen's content binding from a sixteen-slot view array: the root, the account
 * block, the sign-in and backup controls, and three included bindings. It holds no variables of
 * its own. Invalidation, pending checks and rebinds pass straight on to the three includes. The
 * dirty bits only record a full invalidation or a change reported by an include, and the methods
 * touch those bits only while holding the binding's own lock.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;

/**
 * Binding of the backup screen's content. Dirty bits: 0x1, 0x2 and 0x4 mean one of the three
 * included bindings reported a change, and 0x8 means everything must be rebound.
 */
public class BackupHistoryBinding extends LoginBindingBase  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // The three includes sit in the account layout of slot 7 and fill slots 8 to 10. The other
        // views are found by id.
        includes = new android.databinding.ViewDataBinding.IncludedLayouts(16);
        includes.setIncludes(7,
            new String[] { "content_backup_history", "content_backup_folder", "content_backup_selectable_folder"},
            new int[] { 8, 9, 10},
            new int[] { R.layout.content_backup_history, R.layout.content_backup_folder, R.layout.content_backup_selectable_folder});
        // Slot numbers must match the casts in the private constructor. For example, backup_button
        // in slot 12 becomes the first Button passed to the base class.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.backup_drive_layout, 1);
        viewsWithIds.put(R.id.sign_in_button, 2);
        viewsWithIds.put(R.id.backup_account_image, 3);
        viewsWithIds.put(R.id.backup_account_name, 4);
        viewsWithIds.put(R.id.backup_account_email, 5);
        viewsWithIds.put(R.id.backup_progressBar, 6);
        viewsWithIds.put(R.id.backup_button_frame, 11);
        viewsWithIds.put(R.id.backup_button, 12);
        viewsWithIds.put(R.id.backup_help_button, 13);
        viewsWithIds.put(R.id.restore_button, 14);
        viewsWithIds.put(R.id.restore_help_button, 15);
    }
    private final android.widget.LinearLayout rootLayout;

    /**
     * mapBindings walks the view tree once and returns the sixteen slots, which the private
     * constructor casts into the base class's fields.
     */
    public BackupHistoryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, viewsWithIds));
    }
    private BackupHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, 0 to 2, watch the included bindings.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[12]
            , (FolderBindingBase) bindings[9]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (HistoryBindingBase) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (BackupSelectableBinding) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.Button) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (com.google.android.gms.common.SignInButton) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tags read during mapping on the root and on the account block.
        this.rootLayout.setTag(null);
        this.layoutAccount.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // Starts with a full rebind (0x8), which replaces the field's initial all-ones value.
        invalidateAll();
    }

    /**
     * Marks this binding fully dirty, invalidates each include the same way, then asks for one
     * rebind pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        contentSettings.invalidateAll();
        contentLogin.invalidateAll();
        contentAccount.invalidateAll();
        requestRebind();
    }

    /**
     * This binding's own bits are checked first, under the lock. The lock is released before the
     * includes are asked, and each of them answers for itself.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentSettings.hasPendingBindings()) {
            return true;
        }
        if (contentLogin.hasPendingBindings()) {
            return true;
        }
        if (contentAccount.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Nothing is stored, and true is returned for any id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Local fields 0, 1 and 2 map to bits 0x1, 0x2 and 0x4. Any other local field id returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIncludeChanged(0x1L, fieldId);
            case 1 :
                return onIncludeChanged(0x2L, fieldId);
            case 2 :
                return onIncludeChanged(0x4L, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets the bit. Example: local field 1 reporting field 0 sets 0x2 and returns
     * true, while reporting field 3 leaves the bits unchanged and returns false.
     */
    private boolean onIncludeChanged(long flag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= flag;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The bits are read and cleared under the lock, so a change reported during the pass sets
     * fresh bits for the next pass. Then each include runs its own pending bindings, in this
     * order.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(contentSettings);
        executeBindingsOn(contentLogin);
        executeBindingsOn(contentAccount);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}

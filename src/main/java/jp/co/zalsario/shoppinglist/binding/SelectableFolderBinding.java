/*
 * Binds a folder layout for the backup screen. The root and two text views fill slots 0 to 2 and
 * go to FolderBindingBase as the empty-file layout, the title label and the device name. The
 * binding keeps no variables and observes no fields, so its one dirty bit only marks a requested
 * rebind until executeBindings clears it.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;

public class SelectableFolderBinding extends FolderBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout; the two texts are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backup_folder_title_label, 1);
        sViewsWithIds.put(R.id.backup_folder_device_name, 2);
    }
    /**
     * Starts as all ones, then is set to 0x1 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public SelectableFolderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SelectableFolderBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // The root doubles as emptyFileLayout. Its mapping tag is cleared before setRootTag stores
        // the binding on it.
        this.emptyFileLayout.setTag(null);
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bit is the whole pass; no view values are set here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds the import/export layout with no variables or observables. The constructor maps six views,
 * slots 1 to 5 by id and the root view at slot 0. executeBindings only clears the dirty flags, so
 * every rebind leaves the views as they were inflated.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;

public class ImportExportBinding extends ImportExportBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_BY_ID;
    static {
        VIEWS_BY_ID = new SparseIntArray();
        // These slot numbers match the casts in the private constructor: constraintLayout 1,
        // helpTextView 2, exportButton 3, importButton 4 and loadingProgressBar 5.
        VIEWS_BY_ID.put(R.id.constraintLayout, 1);
        VIEWS_BY_ID.put(R.id.help_textView, 2);
        VIEWS_BY_ID.put(R.id.export_button, 3);
        VIEWS_BY_ID.put(R.id.import_button, 4);
        VIEWS_BY_ID.put(R.id.loading_progressBar, 5);
    }
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public ImportExportBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_BY_ID));
    }

    private ImportExportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. Slot 0 is kept as mboundView0,
        // and its tag is cleared before setRootTag stores this binding on root.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1]
                , (Button) bindings[3]
                , (TextView) bindings[2]
                , (Button) bindings[4]
                , (ProgressBar) bindings[5]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Returns true for any id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // the layout has no bound values; only the dirty flags are cleared
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Sets the single 0x1 bit, so hasPendingBindings reports true until the next executeBindings
     * zeroes it.
     */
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
            return mDirtyFlags != 0;
        }
    }
}

/*
 * Binds the backup summary layout: four views are mapped into slots 0 to 3 and handed to
 * HistoryBindingBase. With no variables and no observed fields, the single dirty bit only records
 * that a rebind was requested, and executeBindings just clears it.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;

public class HistoryBinding extends HistoryBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings gets null for them.
        sIncludes = null;
        // Slot 0 is the root LinearLayout; the three texts are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backup_history_title, 1);
        sViewsWithIds.put(R.id.backup_history_pages, 2);
        sViewsWithIds.put(R.id.backup_history_items, 3);
    }
    /**
     * The all-ones start value is replaced by 0x1 when invalidateAll runs during construction.
     */
    private long mDirtyFlags = -1L;

    public HistoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HistoryBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Clears the tag read during mapping. setRootTag then lets
        // DataBindingUtil.getBinding(root) find this binding.
        this.contentLayout.setTag(null);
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

    /**
     * No view is written here; the pass only clears the bit, so hasPendingBindings turns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

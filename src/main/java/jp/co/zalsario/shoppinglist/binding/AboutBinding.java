/*
 * Binds the about screen's layout. The constructor looks up a scroll view, the version and rate
 * texts, a license card and two license texts by resource id, and hands them to AboutBindingBase
 * as fields. The layout has no variables and no observed fields. The only binding state is
 * mDirtyFlags, which invalidateAll sets and executeBindings clears, so a rebind here does nothing
 * but reset that flag.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;

public class AboutBinding extends AboutBindingBase  {

    /**
     * This layout has no include tags, so mapBindings gets null and fills only the root and the
     * views in the id table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array, and slot 0 is the root. The array given
        // to mapBindings therefore needs 7 entries, one more than the highest slot here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view_about, 1);
        sViewsWithIds.put(R.id.about_info_version_name, 2);
        sViewsWithIds.put(R.id.about_info_rate_application, 3);
        sViewsWithIds.put(R.id.license_card, 4);
        sViewsWithIds.put(R.id.license_details, 5);
        sViewsWithIds.put(R.id.license_google, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public AboutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: rateApplication
        // takes slot 3 and versionName takes slot 2. If the layout holds a view of another type in
        // a slot, the cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.support.v7.widget.CardView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ScrollView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing, so the single 0x1 bit stands for everything needing
                // a rebind.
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
        // There are no variables, so every id is reported as set and nothing is stored.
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
            // Taking and clearing the flags under the lock is what makes hasPendingBindings return
            // false after a pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

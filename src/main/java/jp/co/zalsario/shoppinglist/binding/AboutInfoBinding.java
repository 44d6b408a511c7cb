/*
 * Binds a screen whose root CoordinatorLayout holds a toolbar and an included content layout,
 * handing the mapped views to the ToolbarBinding base. The constructor maps the inflated tree into
 * three slots, passes slots 1 and 2 to the base, keeps slot 0 as the root, then marks everything
 * dirty. Dirty state lives in mDirtyFlags under the object's lock. invalidateAll and
 * hasPendingBindings also reach into the included appBarInclude binding, so pending work on either
 * side counts. executeBindings only clears the flags and runs the included binding's pass.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;

public class AboutInfoBinding extends ToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // The slot count of 3 matches the count given to mapBindings. Layout slot 0, the root,
        // includes content_about_info, whose binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(
            0
            , new String[] {"content_about_info"}
            , new int[] {1}
            , new int[] {R.layout.content_about_info});
    }
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar has no binding expressions, so it is located by id and stored in slot 2.
        sViewsWithIds.put(R.id.toolbar_about_info, 2);
    }
    private final CoordinatorLayout rootLayout;

    public AboutInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AboutInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observed field id 0 that onFieldChange
        // handles.
        super(bindingComponent, root, 1
            , (AboutBindingBase) bindings[1]
            , (Toolbar) bindings[2]
            );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * Marks every binding, including the included layout, as dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2L is the full-pass bit. Assigning instead of OR-ing also folds a pending content
            // bit into it.
            mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own dirty state, so it must be invalidated separately.
        this.appBarInclude.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appBarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so any id is reported as accepted and nothing is stored.
        return true;
    }


    private boolean onContentChanged(AboutBindingBase content, int fieldId) {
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
        // This binding's own views have no expressions, so the snapshot of the flags is not
        // applied to them; only the included binding has work.
        executeBindingsOn(appBarInclude);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onContentChanged((AboutBindingBase) object, fieldId);
        }
        return false;
    }

    // dirty flag
    private long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): null
    flag mapping end*/
}

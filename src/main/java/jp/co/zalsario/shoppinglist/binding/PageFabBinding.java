/*
 * Binds a page screen with a toolbar, a floating action button, a floating action menu and the
 * included content_page layout, handing them all to FabMenuBindingBase. The root coordinator is
 * kept privately. With no variables, the binding's work is its dirty flags and the nested
 * contentPage. invalidateAll, hasPendingBindings and executeBindings forward to contentPage, and a
 * change it reports sets bit 0x1.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;

public class PageFabBinding extends FabMenuBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // content_page is included inside the root at slot 0, and its binding goes to slot 1. Size
        // 5 matches the count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
            , new String[] {"content_page"}
            , new int[] {1}
            , new int[] {jp.co.zalsario.shoppinglist.R.layout.content_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_page, 2);
        // fab_add_item fills slot 3 and is passed as fab; fab_add_item_multi fills slot 4 and is
        // passed as fabMenu. A change to either id or view type must keep these in step with the
        // casts below.
        sViewsWithIds.put(R.id.fab_add_item, 3);
        sViewsWithIds.put(R.id.fab_add_item_multi, 4);
    }
    // views
    private final android.support.design.widget.CoordinatorLayout coordinator;

    public PageFabBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PageFabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 gives the single observed slot that onFieldChange reads as
        // contentPage.
        super(bindingComponent, root, 1
            , (android.support.design.widget.FloatingActionButton) bindings[3]
            , (com.github.clans.fab.FloatingActionMenu) bindings[4]
            , (jp.co.zalsario.shoppinglist.binding.ImagePageBinding) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        // The root has no id entry, so it is taken from slot 0 and its tag is cleared.
        this.coordinator = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-rebind bit only. Bit 0x1 tracks contentPage, which is invalidated
                // directly below.
                mDirtyFlags = 0x2L;
        }
        contentPage.invalidateAll();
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
        if (contentPage.hasPendingBindings()) {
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
                return onChangeContentPage((jp.co.zalsario.shoppinglist.binding.ImagePageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentPage(jp.co.zalsario.shoppinglist.binding.ImagePageBinding ContentPage, int fieldId) {
        // Only field id 0 counts as a change; other ids return false.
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
        // The child runs on every pass, since no flag here selects its work.
        executeBindingsOn(contentPage);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentPage
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds the main screen. It looks up the app bar, toolbar, tabs, floating button, two bottom
 * navigation bars, the wallpaper image, and the ad and wall frames by id, and wires the included
 * content_main layout as contentMain. The layout has no variables, so the binding state is
 * mDirtyFlags plus the nested contentMain. invalidateAll, hasPendingBindings and executeBindings
 * each forward to contentMain, and a change it reports sets bit 0x1 so a rebind runs. The root
 * frame layout is kept privately; the rest reach screen code through MainBindingBase fields.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;

public class MainBinding extends MainBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include named content_main sits inside the coordinator at slot 1, not inside the
        // root, and its binding lands in slot 2. Size 12 matches the mapBindings count.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1
            , new String[] {"content_main"}
            , new int[] {2}
            , new int[] {jp.co.zalsario.shoppinglist.R.layout.content_main});
        // Ids start at slot 3 because slot 0 is the root frame, slot 1 the coordinator and slot 2
        // the included binding. The highest slot, 11, fixes the array size at 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wall_layout, 3);
        sViewsWithIds.put(R.id.image_page_wallpaper, 4);
        sViewsWithIds.put(R.id.adLayout, 5);
        sViewsWithIds.put(R.id.app_bar_main, 6);
        sViewsWithIds.put(R.id.toolbar_main, 7);
        sViewsWithIds.put(R.id.tablayout_main, 8);
        sViewsWithIds.put(R.id.fab_add_item, 9);
        sViewsWithIds.put(R.id.bottom_navigation, 10);
        sViewsWithIds.put(R.id.bottom_navigation_recipe, 11);
    }
    // views
    private final android.widget.FrameLayout rootLayout;

    public MainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: mainContent is adLayout
        // in slot 5, and wallpaper is image_page_wallpaper in slot 4. The two bottom navigation
        // views in slots 10 and 11 share a type, so swapping them compiles but binds each field to
        // the other bar.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[5]
            , (android.support.design.widget.AppBarLayout) bindings[6]
            , (android.support.design.widget.CoordinatorLayout) bindings[1]
            , (android.support.design.widget.BottomNavigationView) bindings[10]
            , (android.support.design.widget.BottomNavigationView) bindings[11]
            , (jp.co.zalsario.shoppinglist.binding.ViewPagerBinding) bindings[2]
            , (android.support.design.widget.FloatingActionButton) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.support.design.widget.TabLayout) bindings[8]
            , (android.support.v7.widget.Toolbar) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            );
        // Slots 0 and 1 have no entry in the id table, and both get their tags cleared here.
        this.coordinator.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit 0x2, because contentMain is invalidated on its own
                // just below.
                mDirtyFlags = 0x2L;
        }
        contentMain.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending work keeps this binding reported as pending as well.
        if (contentMain.hasPendingBindings()) {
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
                return onChangeContentMain((jp.co.zalsario.shoppinglist.binding.ViewPagerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentMain(jp.co.zalsario.shoppinglist.binding.ViewPagerBinding ContentMain, int fieldId) {
        // Any field id other than 0 returns false, so no rebind is requested.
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
        // Runs the included binding's pending work on every pass, whatever bits were set.
        executeBindingsOn(contentMain);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentMain
        flag 1 (0x2L): null
    flag mapping end*/
}

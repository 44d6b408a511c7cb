/*
 * Binds the navigation-drawer screen: the root drawer layout, the navigation view, and the
 * included app bar layout, whose own binding becomes appBarMain. There are no variables here; the
 * work is keeping the nested binding in step. invalidateAll, hasPendingBindings and
 * executeBindings each forward to appBarMain. A change reported by appBarMain through
 * onFieldChange sets bit 0x1, so this binding rebinds too.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;

public class ActivityMainBinding extends NavigationDrawerBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 3 matches the mapBindings count below. The include named app_bar_main sits inside
        // the view at slot 0, and its binding is put in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0
            , new String[] {"app_bar_main"}
            , new int[] {1}
            , new int[] {jp.co.zalsario.shoppinglist.R.layout.app_bar_main});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_view, 2);
    }

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves one observed slot, and onFieldChange treats local field 0 as
        // appBarMain.
        super(bindingComponent, root, 1
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            , (jp.co.zalsario.shoppinglist.binding.MainBindingBase) bindings[1]
            , (android.support.design.widget.NavigationView) bindings[2]
            );
        // The base already holds the root drawer layout as drawerLayout, so only its tag is
        // cleared here.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit that stands for a full rebind. Bit 0x1 stays clear because
                // appBarMain is invalidated directly on the next line.
                mDirtyFlags = 0x2L;
        }
        appBarMain.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, so a caller that waits on
        // this binding also waits on the app bar.
        if (appBarMain.hasPendingBindings()) {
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
                return onChangeAppBarMain((jp.co.zalsario.shoppinglist.binding.MainBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBarMain(jp.co.zalsario.shoppinglist.binding.MainBindingBase AppBarMain, int fieldId) {
        // Only field id 0 marks this binding dirty; any other id returns false and schedules
        // nothing.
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
        // No view here depends on the flags, so the included binding runs on every pass and
        // applies its own pending changes.
        executeBindingsOn(appBarMain);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appBarMain
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Holds the main screen's views as public final fields for screen code. They are two frames for
 * content and wall, the app bar, the coordinator, two bottom navigation bars, the floating button,
 * the wallpaper image, the tab layout, the toolbar, and contentMain, the binding of an included
 * view-pager layout. The subclass looks the views up and passes them in. This constructor stores
 * them and registers contentMain with setContainedBinding, so it is treated as a child of this
 * binding.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class MainBindingBase extends ViewDataBinding {

    /**
     * bottomNavigation and bottomNavigationRecipe share a type, as do mainContent and wallLayout.
     * Callers must pass them in this order, since a swap compiles but attaches each field to the
     * other view.
     */
    protected MainBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout mainContent
        , android.support.design.widget.AppBarLayout appBar
        , android.support.design.widget.CoordinatorLayout coordinator
        , android.support.design.widget.BottomNavigationView bottomNavigation
        , android.support.design.widget.BottomNavigationView bottomNavigationRecipe
        , jp.co.zalsario.shoppinglist.binding.ViewPagerBinding contentMain
        , android.support.design.widget.FloatingActionButton fab
        , android.widget.ImageView wallpaper
        , android.support.design.widget.TabLayout tabLayout
        , android.support.v7.widget.Toolbar toolbar
        , android.widget.FrameLayout wallLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.mainContent = mainContent;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.bottomNavigation = bottomNavigation;
        this.bottomNavigationRecipe = bottomNavigationRecipe;
        this.contentMain = contentMain;
        setContainedBinding(this.contentMain);
        this.fab = fab;
        this.wallpaper = wallpaper;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.wallLayout = wallLayout;
    }

    public final android.widget.FrameLayout mainContent;
    public final android.support.design.widget.AppBarLayout appBar;
    public final android.support.design.widget.CoordinatorLayout coordinator;
    public final android.support.design.widget.BottomNavigationView bottomNavigation;
    public final android.support.design.widget.BottomNavigationView bottomNavigationRecipe;
    public final ViewPagerBinding contentMain;
    public final android.support.design.widget.FloatingActionButton fab;
    public final android.widget.ImageView wallpaper;
    public final android.support.design.widget.TabLayout tabLayout;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.FrameLayout wallLayout;
}

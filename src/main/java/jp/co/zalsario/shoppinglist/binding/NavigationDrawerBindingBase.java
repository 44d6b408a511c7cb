/*
 * Holds the drawer screen's drawer layout, navigation view and appBarMain, the binding of the
 * included app bar, as public final fields. The constructor stores them and registers appBarMain
 * as a child with setContainedBinding.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class NavigationDrawerBindingBase extends ViewDataBinding {

    protected NavigationDrawerBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v4.widget.DrawerLayout drawerLayout
        , MainBindingBase appBarMain
        , android.support.design.widget.NavigationView navigationView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.drawerLayout = drawerLayout;
        this.appBarMain = appBarMain;
        setContainedBinding(this.appBarMain);
        this.navigationView = navigationView;
    }

    public final android.support.v4.widget.DrawerLayout drawerLayout;
    /**
     * Typed as MainBindingBase, so any subclass of it can be passed in here.
     */
    public final MainBindingBase appBarMain;
    public final android.support.design.widget.NavigationView navigationView;
}

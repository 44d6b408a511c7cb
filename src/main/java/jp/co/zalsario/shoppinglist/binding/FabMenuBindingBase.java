/*
 * Holds a page screen's floating action button, floating action menu, toolbar and the binding of
 * its included content page as public final fields. The constructor stores each one and registers
 * contentPage with setContainedBinding, which makes it a child of this binding.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class FabMenuBindingBase extends ViewDataBinding {

    protected FabMenuBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.design.widget.FloatingActionButton fab
        , com.github.clans.fab.FloatingActionMenu fabMenu
        , ImagePageBinding contentPage
        , android.support.v7.widget.Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.fab = fab;
        this.fabMenu = fabMenu;
        this.contentPage = contentPage;
        // Registration follows the assignment, so the binding registered is the one stored in the
        // field.
        setContainedBinding(this.contentPage);
        this.toolbar = toolbar;
    }

    public final android.support.design.widget.FloatingActionButton fab;
    public final com.github.clans.fab.FloatingActionMenu fabMenu;
    public final ImagePageBinding contentPage;
    public final android.support.v7.widget.Toolbar toolbar;
}

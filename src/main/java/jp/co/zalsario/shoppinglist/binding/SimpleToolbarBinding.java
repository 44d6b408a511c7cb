/*
 * Base binding for a layout whose only exposed view is a toolbar, stored once from the
 * constructor. It declares no variables, so subclasses supply the binding behaviour.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.Toolbar;
import android.view.View;

public abstract class SimpleToolbarBinding extends android.databinding.ViewDataBinding {
    public final Toolbar toolbar;

    protected SimpleToolbarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }

}

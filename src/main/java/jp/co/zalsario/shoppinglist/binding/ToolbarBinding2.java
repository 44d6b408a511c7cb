/*
 * Base binding that exposes a single toolbar view. EditItemBindingImpl extends it and passes in
 * the toolbar from slot 2 of its view array.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.Toolbar;
import android.view.View;

public abstract class ToolbarBinding2 extends android.databinding.ViewDataBinding {
    public final Toolbar toolbar;

    protected ToolbarBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }

}

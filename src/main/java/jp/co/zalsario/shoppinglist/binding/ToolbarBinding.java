/*
 * Holds a Toolbar and the binding of an included layout, both supplied by a subclass constructor.
 * setContainedBinding links the included binding to this one, so its pending bindings run along
 * with this binding's.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;

public abstract class ToolbarBinding extends ViewDataBinding {
  public final AboutBindingBase appBarInclude;
  public final Toolbar toolbar;
  protected ToolbarBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      , AboutBindingBase appBarInclude, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarInclude = appBarInclude;
    setContainedBinding(this.appBarInclude);
    this.toolbar = toolbar;
  }

}

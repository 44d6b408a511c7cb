/*
 * Keeps a final reference to a layout's FrameLayout fragment container, set once by a subclass
 * constructor, so code can place fragments in it without an id lookup.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FragmentFrameBinding extends ViewDataBinding {
  public final FrameLayout fragmentContainer;
  protected FragmentFrameBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }

}

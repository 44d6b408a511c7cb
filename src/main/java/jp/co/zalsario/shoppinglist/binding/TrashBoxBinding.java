/*
 * Keeps final references to a FrameLayout container and an ImageView from one layout. A subclass
 * constructor hands them in once, so callers can host a fragment and set the image directly.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class TrashBoxBinding extends ViewDataBinding {
  public final FrameLayout fragmentContainer;
  public final ImageView imageView;
  protected TrashBoxBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentContainer, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.imageView = imageView;
  }

}

/*
 * Holds final references to a FrameLayout container and an ImageView from one layout. A subclass
 * constructor passes them in, so callers can host fragments and set the image without id lookups.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class ImagePageBinding extends ViewDataBinding {
  public final FrameLayout fragmentContainer;
  public final ImageView wallpaperImage;
  protected ImagePageBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentContainer, ImageView wallpaperImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.wallpaperImage = wallpaperImage;
  }

}

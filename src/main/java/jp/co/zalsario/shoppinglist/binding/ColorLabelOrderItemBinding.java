/*
 * Exposes twelve views of the layout fragment_color_label_order_item as final fields, which a
 * subclass constructor fills once. Among them are images, texts, a CardView, three dividers and a
 * selected overlay. Two static inflate helpers build the layout and return its binding in one
 * call. The shorter one passes the default binding component to the longer one, and the longer one
 * lets DataBindingUtil create the concrete binding for that layout id.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.SpaceAdapter;

public abstract class ColorLabelOrderItemBinding extends ViewDataBinding {
  public final ImageView colorImage;
  public final ImageView checkImage;
  public final CardView cardView;
  public final TextView titleText;
  public final View divider;
  public final ImageView iconImage;
  public final TextView nameText;
  public final TextView countText;
  public final TextView priceText;
  public final View topDivider;
  public final View bottomDivider;
  public final View selectedOverlay;
  /**
   * This is protected and has no setter in this class, so only subclasses assign it, and nothing
   * shown here reads it.
   */
  protected SpaceAdapter.SpaceItem handler;
  protected ColorLabelOrderItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView colorImage, ImageView checkImage, CardView cardView,
      TextView titleText, View divider, ImageView iconImage, TextView nameText, TextView countText,
      TextView priceText, View topDivider, View bottomDivider, View selectedOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorImage = colorImage;
    this.checkImage = checkImage;
    this.cardView = cardView;
    this.titleText = titleText;
    this.divider = divider;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.countText = countText;
    this.priceText = priceText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.selectedOverlay = selectedOverlay;
  }
  /**
   * When attachToRoot is true, the inflated view is added to root; otherwise root only supplies
   * layout parameters.
   */
  public static ColorLabelOrderItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ColorLabelOrderItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    // Inflates the layout and returns its binding, typed through the generic argument so callers
    // need no cast.
    return android.databinding.DataBindingUtil.<ColorLabelOrderItemBinding>inflate(inflater, R.layout.fragment_color_label_order_item,
        root, attachToRoot, bindingComponent);
  }
}

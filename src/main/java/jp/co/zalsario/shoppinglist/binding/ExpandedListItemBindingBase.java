/*
 * Holds the row's view references and its three bound variables, shared with the concrete binding
 * that fills them from the mapped view array. The concrete subclass supplies every view through
 * the constructor and implements the binding logic.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.core2.ItemsAdapter;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ColorViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.SettingsItemViewModel;

public abstract class ExpandedListItemBindingBase extends ViewDataBinding {
  public final Barrier barrier;
  public final FrameLayout frameLayout;
  public final Space bottomSpace;
  public final View btmSeparatorView;
  public final CheckBox checkBox;
  public final ConstraintLayout constraintLayout;
  public final ImageView imageView;
  /**
   * Binding of the included photo grid layout rather than a plain view; the subclass passes it the
   * item and handler.
   */
  public final PhotoGridBinding includedItem;
  public final TextView nameText;
  public final View separatorView;
  public final TextView priceText;
  public final TextView quantityText;
  public final TextView totalText;
  /**
   * These are written only by the subclass setters and read by its executeBindings; they are not
   * observed directly.
   */
  protected SettingsItemViewModel item;
  protected ItemsAdapter.ItemViewHolder.ItemClickListener listener;
  protected ColorViewModel detail;

  protected ExpandedListItemBindingBase(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount,
      Barrier barrier, FrameLayout frameLayout, Space bottomSpace, View btmSeparatorView,
      CheckBox checkBox, ConstraintLayout constraintLayout, ImageView imageView, PhotoGridBinding includedItem,
      TextView nameText, View separatorView, TextView priceText, TextView quantityText,
      TextView totalText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.frameLayout = frameLayout;
    this.bottomSpace = bottomSpace;
    this.btmSeparatorView = btmSeparatorView;
    this.checkBox = checkBox;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.includedItem = includedItem;
    // Links the grid binding to this one as its container, so the grid's own changes reach this
    // binding's field-change handling.
    setContainedBinding(this.includedItem);
    this.nameText = nameText;
    this.separatorView = separatorView;
    this.priceText = priceText;
    this.quantityText = quantityText;
    this.totalText = totalText;
  }
}

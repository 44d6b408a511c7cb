/*
 * Holds the row views and the two bound values for a product row binding whose subclass fills the
 * views. The constructor stores each view it receives in a final public field, so the views are
 * fixed for the life of the binding. item and viewModel are shared with the subclass, which must
 * implement setItem to store the product and schedule a rebind.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.core2.TrashItemAdapter.ItemFormat3ViewHolder;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ProductItem;

public abstract class ItemStatusBindingBase extends ViewDataBinding {
  /**
   * Product read on every rebind. When it is null, texts are cleared and the optional rows are
   * hidden.
   */
  protected ProductItem item;
  /**
   * Handler whose onClick receives clicks on clickButton. When it is null, the button has no
   * listener.
   */
  protected ItemFormat3ViewHolder.ItemFormat3ClickHandler viewModel;

  protected ItemStatusBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
      , RelativeLayout rootLayout
      , ImageButton clickButton
      , LinearLayout undoLayout
      , CheckBox checkBox
      , LinearLayout contentsLayout
      , TextView priceText
      , LinearLayout itemsLayout
      , View divider
      , TextView nameText
      , TextView detailText
      , TextView quantityText
      , TextView statusText
  ) {
    // localFieldCount sets how many observable fields the base watches. The subclass passes 0, so
    // edits inside the product are not observed.
    super(bindingComponent, root, localFieldCount);
    // Each view is stored once and never reassigned, so the fields always refer to the same views.
    this.rootLayout = rootLayout;
    this.clickButton = clickButton;
    this.undoLayout = undoLayout;
    this.checkBox = checkBox;
    this.contentsLayout = contentsLayout;
    this.priceText = priceText;
    this.itemsLayout = itemsLayout;
    this.divider = divider;
    this.nameText = nameText;
    this.detailText = detailText;
    this.quantityText = quantityText;
    this.statusText = statusText;
  }
  public final RelativeLayout rootLayout;
  public final ImageButton clickButton;
  public final LinearLayout undoLayout;
  public final CheckBox checkBox;
  public final LinearLayout contentsLayout;
  public final TextView priceText;
  public final LinearLayout itemsLayout;
  public final View divider;
  public final TextView nameText;
  public final TextView detailText;
  public final TextView quantityText;
  public final TextView statusText;

  public abstract void setItem(ProductItem item);

}

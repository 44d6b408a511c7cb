/*
 * Base of the summary layout's bindings. The constructor passes the local field count to
 * ViewDataBinding and keeps the four views found by the subclass, which HistoryBinding fills from
 * its mapped slots 0 to 3.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of the backup summary layout: its title and the page and item counts.
 */
public abstract class HistoryBindingBase extends ViewDataBinding {
  public final LinearLayout contentLayout;
  public final TextView titleText;
  public final TextView pagesText;
  public final TextView itemsText;
  protected HistoryBindingBase(android.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentLayout, TextView titleText, TextView pagesText,
      TextView itemsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.pagesText = pagesText;
    this.itemsText = itemsText;
  }

}

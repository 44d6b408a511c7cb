/*
 * Turns the ad-free-hours row into a watch-ad row. bindRow relabels its button and icon after the
 * base binding, and onStateClick sends its presses to OnWatchListener instead of the purchase
 * flow.
 */
package jp.co.zalsario.shoppinglist.core2.purchase;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.billing.Purchase;
import jp.co.zalsario.shoppinglist.core2.billing.BillingHelperProvider;
import jp.co.zalsario.shoppinglist.core2.holder.BaseRequest;
import jp.co.zalsario.shoppinglist.core2.holder.ItemViewHolder;

public class WatchSkuAdapter extends SkuAdapter {

  public interface OnWatchListener {
    void onWatchClicked(BaseRequest item);
  }

  OnWatchListener listener;

  public WatchSkuAdapter(BillingHelperProvider billing, OnWatchListener listener) {
    super(billing);
    this.listener = listener;
  }

  @Override
  public void bindRow(ItemViewHolder holder, int position) {
    // The base binding runs first, so the settings below override its label and icon.
    super.bindRow(holder, position);
    BaseRequest item = getItem(position);
    if (item != null
        && Purchase.getSkuAdsFreeHours().equals(item.getSku())) {
      holder.stateButton.setText(R.string.button_watch);
      holder.skuIcon.setImageResource(R.drawable.ic_movie_green_500_48dp);
    }
  }

  @Override
  public void onStateClick(int position) {
    BaseRequest item = getItem(position);
    // Every other SKU falls through to the base purchase flow.
    if (item.getSku().equals(Purchase.getSkuAdsFreeHours())) {
      listener.onWatchClicked(item);
    } else {
      super.onStateClick(position);
    }
  }
}

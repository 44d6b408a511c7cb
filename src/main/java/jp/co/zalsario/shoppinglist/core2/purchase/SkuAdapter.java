/*
 * Backs the purchase list. It holds the rows as BaseRequest items and binds their title,
 * description and price into sku_details_row views. When a row's state button is pressed, it
 * starts a purchase through the billing helper. Rows are only ever appended, through addItem or
 * addItems, and each call redraws the whole list.
 */
package jp.co.zalsario.shoppinglist.core2.purchase;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.billing.Purchase;
import jp.co.zalsario.shoppinglist.core2.billing.BillingHelperProvider;
import jp.co.zalsario.shoppinglist.core2.holder.BaseRequest;
import jp.co.zalsario.shoppinglist.core2.holder.ItemViewHolder;

public class SkuAdapter extends RecyclerView.Adapter
        implements ItemViewHolder.OnStateClickListener {

    /**
     * Rows in the order they were added; nothing here removes them.
     */
    private List<BaseRequest> items = new ArrayList();
    private BillingHelperProvider billing;

    public SkuAdapter(BillingHelperProvider billing) {
        this.billing = billing;
    }

    @Override
    public int getItemCount() {
        return (items == null ? 0 : items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((ItemViewHolder) holder, position);
    }

    public ItemViewHolder inflateRow(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.sku_details_row, parent, false);
        // Passes this adapter as the click listener, so button presses reach onStateClick with the
        // row position.
        return new ItemViewHolder(root, this);
    }

    public void bindRow(ItemViewHolder holder, int position) {
        BaseRequest item = getItem(position);
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            holder.descriptionView.setText(item.getDescription());
            holder.priceView.setText(item.getPrice());
            // The button is enabled for every bound row.
            holder.stateButton.setEnabled(true);
            // Only the ads-free and test-purchased SKUs get the buy label and launcher icon here;
            // other rows keep whatever the layout or a subclass sets.
            if (Purchase.getSkuAdsFree().equals(item.getSku())
                    || Purchase.getSkuTestPurchased().equals(item.getSku())) {
                holder.stateButton.setText(R.string.button_buy);
                holder.skuIcon.setImageResource(R.mipmap.ic_launcher);
            }
        }
    }

    protected BaseRequest getItem(int position) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return (items == null ? null : items.get(position));
    }

    @Override
    public void onStateClick(int position) {
        BaseRequest item = getItem(position);
        // The SKU type comes from the item, so one-time and subscription rows each start their own
        // kind of flow; the third argument is null.
        billing.getBillingHelper().initiatePurchaseFlow(item.getSku(), item.getSkuType(), null);
    }

    public void addItem(BaseRequest item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<BaseRequest> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public int getSkuCount() {
        return items.size();
    }

}

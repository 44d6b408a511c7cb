/*
 * Binds Purchase objects to purchased_history_row rows in a RecyclerView. Each row shows the
 * display name, order id and purchase time, then a date title and status chosen by product id: the
 * ad-free and test skus read as purchased, the hours sku as a reward with an expiry title.
 */
package jp.co.zalsario.shoppinglist.core2.skuHistory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.billing.Purchase;

public class PurchasedHistoryAdapter extends RecyclerView.Adapter {
    private List<Purchase> items;
    private Context context;

    /**
     * Finds the five TextViews once per inflated row so binding only has to set text.
     */
    static class PurchasedViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView orderIdView;
        public TextView dateTitleView;
        public TextView dateView;
        public TextView statusView;

        public PurchasedViewHolder(final View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.textView_purchased_title);
            orderIdView = (TextView) view.findViewById(R.id.textView_order_id);
            dateTitleView = (TextView) view.findViewById(R.id.textView_purchased_date_title);
            dateView = (TextView) view.findViewById(R.id.textView_purchased_date);
            statusView = (TextView) view.findViewById(R.id.textView_status);
        }
    }

    public PurchasedHistoryAdapter(Context context, List<Purchase> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PurchasedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.purchased_history_row, parent, false);
        return new PurchasedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only PurchasedViewHolder.
        bindItem((PurchasedViewHolder) holder, position);
    }

    public void bindItem(PurchasedViewHolder holder, int position) {
        final Purchase item = getItem(position);
        // A null item leaves a recycled row showing whatever it was last bound to.
        if (item != null) {
            holder.titleView.setText(item.getDisplayName(this.context));
            holder.orderIdView.setText(item.getOrderId());
            holder.dateView.setText(item.getPurchaseTime());

            // 広告削除を取得した
            if (Purchase.getSkuAdsFree().equals(item.getProductId())
                    || Purchase.getSkuTestPurchased().equals(item.getProductId())) {
                holder.dateTitleView.setText(R.string.purchased_date_title);
                holder.statusView.setText(this.context.getString(R.string.purchased_state_purchased));

            // 時間制限付きの広告削除を取得した
            } else if (Purchase.getSkuAdsFreeHours().equals(item.getProductId())) {
                holder.dateTitleView.setText(R.string.purchased_expire_date_title);
                holder.statusView.setText(this.context.getString(R.string.purchased_state_reward_video));
            }
        }
    }

    protected Purchase getItem(int position) {
        // A null list gives null; a position outside the list throws from List.get.
        return items == null ? null : items.get(position);
    }
}

/*
 * Holds one list row's title, price, description, icon and state button, found once when the
 * holder is built so binding code can set them directly. A tap on the state button goes to the
 * supplied listener with the holder's adapter position.
 */
package jp.co.zalsario.shoppinglist.core2.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder
{
    public interface OnStateClickListener{
        void onStateClick( int position );
    }

    public TextView titleView;
    public TextView priceView;
    public TextView descriptionView;
    public ImageView skuIcon;
    public Button stateButton;

    public ItemViewHolder(View view, final OnStateClickListener listener)
    {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        priceView = (TextView) view.findViewById(R.id.price);
        descriptionView = (TextView) view.findViewById(R.id.description);
        skuIcon = (ImageView) view.findViewById(R.id.sku_icon);
        stateButton = (Button) view.findViewById(R.id.state_button);
        // Rows whose layout has no state_button get no click handling, and the listener is never
        // called for them.
        if (stateButton != null) {
            stateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The position is read at click time, not in the constructor, because a
                    // recycled holder is rebound to other positions. RecyclerView returns
                    // NO_POSITION (-1) while the position is unknown.
                    listener.onStateClick( ItemViewHolder.this.getAdapterPosition() );
                }
            });
        }
    }
}

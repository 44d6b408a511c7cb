/*
 * Shows a list of Ingredient objects in a RecyclerView, each row with a checkbox, a name and an
 * amount. Checkbox changes are written straight back into the same ArrayList passed to the
 * constructor. Text appearance settings are read once when the adapter is built. Each view holder
 * applies them, with the matching minimum row height, when it is created, so binding only fills in
 * per-row values. onCreateViewHolder delegates to inflateViewHolder and onBindViewHolder delegates
 * to bindItem, and callers may also use both directly.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ShareIF.Ingredient;
import jp.co.zalsario.shoppinglist.core2.viewtool.DimensionTools;
import jp.co.zalsario.shoppinglist.core2.viewtool.TouchAreaExpander;

public class RecipeListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so the caller sees the selected flags that the checkboxes
     * set.
     */
    private ArrayList<Ingredient> items;
    private Context context;
    /**
     * Loaded once in the constructor, so later settings changes reach the rows only through a new
     * adapter.
     */
    private SettingsActivity.TextAppearanceSettings settings;

    public RecipeListAdapter(Context context, ArrayList<Ingredient> items) {
        this.context = context;
        settings = SettingsActivity.loadTextAppearanceSettings(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView can attach the row itself; viewType is
     * ignored because there is only one row layout.
     */
    public RecipeListAdapter.RecipeItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // レイアウトadd
        int layoutId = R.layout.activity_recipe_list_item;

        View rowView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RecipeListAdapter.RecipeItemViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        RecipeListAdapter.RecipeItemViewHolder holder = (RecipeListAdapter.RecipeItemViewHolder)rawHolder;
        bindItem(holder, position);
    }

    public void bindItem(final RecipeListAdapter.RecipeItemViewHolder holder, final int position) {
        Ingredient item = items.get(position);

        // Ingredientの表示
        // 再利用された行の前回のリスナーが setChecked で呼ばれないように外す
        holder.checkBox.setOnCheckedChangeListener(null);

        // checkbox
        holder.checkBox.setChecked(item.selected);

        // item name
        holder.itemTextView.setText(item.name);

        // quantity
        holder.sizeTextView.setText(item.amount);

        // Attached after setChecked so that only user taps update the model, not the rebind above;
        // the captured position is the one this row was bound for.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                items.get(position).selected = isChecked;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Inner rather than static so that the constructor can read the adapter's context and
     * settings.
     */
    public class RecipeItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentsLayout;
        private CheckBox checkBox;
        private TextView itemTextView;
        private TextView sizeTextView;

        public RecipeItemViewHolder(View itemView) {
            super(itemView);

            contentsLayout = (LinearLayout)itemView.findViewById(R.id.contents_layout);

            // check badge
            checkBox = (CheckBox) itemView.findViewById(R.id.item_checkbox);

            // item name
            itemTextView = (TextView) itemView.findViewById(R.id.item_textView);

            // quantity
            sizeTextView = (TextView) itemView.findViewById(R.id.size_textView);

            // Run in the constructor, so each inflated row is expanded once rather than on every
            // rebind.
            TouchAreaExpander.expandTouchArea(contentsLayout, checkBox, 0, 120);

            // Below API 23 only the two-argument setTextAppearance(Context, int) exists, and from
            // API 23 the single-argument form is used; both branches set the same styles and
            // heights.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                // A layout without this view skips the style and also leaves the minimum height
                // unset.
                if (itemTextView != null) {
                    itemTextView.setTextAppearance(context, settings.itemTextAppearance);
                    // The row's minimum height follows the item text size: Small uses
                    // item_min_height_small, Medium uses item_min_height_medium, and any other
                    // style id, such as Large, uses item_min_height_large. The integer resource is
                    // converted with DimensionTools.toPixels before it is applied.
                    switch (settings.itemTextAppearance) {
                        case android.R.style.TextAppearance_Small:
                            contentsLayout.setMinimumHeight(DimensionTools.toPixels(context, context.getResources().getInteger(R.integer.item_min_height_small)));
                            break;
                        case android.R.style.TextAppearance_Medium:
                            contentsLayout.setMinimumHeight(DimensionTools.toPixels(context, context.getResources().getInteger(R.integer.item_min_height_medium)));
                            break;
                        default:
                            contentsLayout.setMinimumHeight(DimensionTools.toPixels(context, context.getResources().getInteger(R.integer.item_min_height_large)));
                            break;
                    }
                }
                if (sizeTextView != null) {
                    sizeTextView.setTextAppearance(context, settings.sizeTextAppearance);
                }
            } else {
                // Same mapping as the pre-M branch above, so change both branches together.
                if (itemTextView != null) {
                    itemTextView.setTextAppearance(settings.itemTextAppearance);
                    switch (settings.itemTextAppearance) {
                        case android.R.style.TextAppearance_Small:
                            contentsLayout.setMinimumHeight(DimensionTools.toPixels(context, context.getResources().getInteger(R.integer.item_min_height_small)));
                            break;
                        case android.R.style.TextAppearance_Medium:
                            contentsLayout.setMinimumHeight(DimensionTools.toPixels(context, context.getResources().getInteger(R.integer.item_min_height_medium)));
                            break;
                        default:
                            contentsLayout.setMinimumHeight(DimensionTools.toPixels(context, context.getResources().getInteger(R.integer.item_min_height_large)));
                            break;
                    }
                }
                if (sizeTextView != null) {
                    sizeTextView.setTextAppearance(settings.sizeTextAppearance);
                }
            }
        }
    }
}

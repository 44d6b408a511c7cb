/*
 * Shows each parsed SharedItem as a card in a RecyclerView and lets the user import it.
 * createItemViewHolder inflates the card and keeps the parent's Context for the string lookups in
 * bindItem and importedSummary. bindItem fills in the name, a summary and an icon, then wires the
 * import button and the mode switch. A click passes the item, its position and the switch state to
 * the listener, then swaps the controls for a count of imported entries. The selected and checked
 * flags live on the SharedItem, so a recycled card shows the same state when the item is bound
 * again.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ShareIF.items.SharedItems.SharedItem;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;

public class PlainTextAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the caller. Items are read by position, and each one carries the selected and
     * checked flags that the cards reflect.
     */
    private final List<SharedItem>                          items;
    private final ReceivePlainTextFragment.OnItemClickListener  listener;
    /**
     * Null until the first holder is created, so binding relies on createItemViewHolder having run
     * first, which RecyclerView does for every holder it binds.
     */
    private Context context;

    public PlainTextAdapter(List<SharedItem> items, ReceivePlainTextFragment.OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_receive_plain_text_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        bindItem((ItemViewHolder)viewHolder, position);
    }

    public void bindItem(final ItemViewHolder holder, final int position)
    {
        final SharedItem item = items.get(position);
        holder.pageItem = item;
        holder.pageNameView.setText( item.item.getName());
        holder.pageInfoView.setText(item.summarize(context));

        // Mask 4 on the page's sort index picks the recipe icon: an index of 4 or 5 shows it,
        // while 1 shows the normal icon.
        if ((holder.pageItem.item.getSortIndex() & 4) != 0) {
            holder.recipeIconLayout.setVisibility(View.VISIBLE);
            holder.normalIconLayout.setVisibility(View.GONE);
        } else {
            holder.recipeIconLayout.setVisibility(View.GONE);
            holder.normalIconLayout.setVisibility(View.VISIBLE);
        }

        // “取捨”button
        holder.importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the click does nothing. Otherwise the listener is told whether
                // the switch is on, and only then does the card turn to its imported state.
                if (listener != null) {
                    // 切り替えSwitchの状態を取り出す
                    listener.onItemClick(holder.pageItem, position, holder.importModeSwitch.isChecked());
                    // Marking the item selected makes bindImportState keep showing the imported
                    // summary when this card is recycled and bound again.
                    holder.pageItem.selected = true;
                    holder.showImported(holder.pageItem.options);
                }
            }
        });

        // Writes the switch state into the item rather than the holder, so the choice follows the
        // item when the card is reused.
        holder.importModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    item.checked = true;
                    holder.importModeText.setText(R.string.plain_text_item_import_mode_switch_on);
                } else {
                    item.checked = false;
                    holder.importModeText.setText(R.string.plain_text_item_import_mode_switch_off);
                }
            }
        });

        // Runs after both listeners have been replaced, so a change made by setChecked here
        // reaches this item's handler and not one left over from the card's previous item.
        holder.bindImportState(item);
    }

    /**
     * Looks up the card's views once per inflated layout. pageItem is the item currently bound,
     * and the click handler reads it at click time.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final CardView baseView;

        public final LinearLayout listLayout;
        public final FrameLayout normalIconLayout;
        public final FrameLayout recipeIconLayout;
        public final TextView pageNameView;
        public final TextView pageInfoView;

        public final LinearLayout importPageLayout;
        public final Switch importModeSwitch;
        public final TextView importModeText;

        public final FrameLayout importButtonLayout;
        public final Button importButton;
        public final TextView importCompleteText;

        public final ImageView expandIcon;
        public final LinearLayout expandLayout;

        public SharedItem pageItem;

        public ItemViewHolder(View view) {
            super(view);
            this.view = view;
            baseView = (CardView)view.findViewById(R.id.baseView);

            listLayout = (LinearLayout) view.findViewById(R.id.list_layout);
            normalIconLayout = (FrameLayout)view.findViewById(R.id.icon_normal_layout);
            recipeIconLayout = (FrameLayout)view.findViewById(R.id.icon_recipe_layout);
            pageNameView = (TextView)view.findViewById(R.id.pageName_textView);
            pageInfoView = (TextView)view.findViewById(R.id.pageInfo_textView);

            importPageLayout = (LinearLayout)view.findViewById(R.id.import_page_layout);
            importModeSwitch = (Switch)view.findViewById(R.id.import_mode_switch);
            importModeText = (TextView)view.findViewById(R.id.import_mode_textView);

            importButtonLayout = (FrameLayout)view.findViewById(R.id.import_button_layout);
            importButton = (Button)view.findViewById(R.id.import_button);
            importCompleteText = (TextView)view.findViewById(R.id.import_complete_textView);
            expandIcon= (ImageView)view.findViewById(R.id.ic_expand_more);
            expandLayout = (LinearLayout)view.findViewById(R.id.expand_layout);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + pageInfoView.getText() + "'";
        }

        // Switchの状態を反映
        private void bindImportState(SharedItem item) {
            // item and pageItem are the same object when this is called from bindItem. An
            // unselected item gets the button back and the switch restored from item.checked. The
            // switch shows only for matched items; unmatched ones get the new-page label instead
            // of the on/off text.
            if (pageItem.selected) {
                // 取捨ボタンを押された場合、状態をSwitch&buttonから取り込み完了表示に変更
                showImported(pageItem.options);
            } else {
                importButton.setVisibility(View.VISIBLE);
                importCompleteText.setVisibility(View.GONE);
                importModeSwitch.setChecked(item.checked);

                if (pageItem.matched) {
                    importModeSwitch.setVisibility(View.VISIBLE);
                    if (importModeSwitch.isChecked()) {
                        importModeText.setText(R.string.plain_text_item_import_mode_switch_on);
                    } else {
                        importModeText.setText(R.string.plain_text_item_import_mode_switch_off);
                    }
                } else {
                    importModeSwitch.setVisibility(View.GONE);
                    importModeText.setText(R.string.plain_text_item_new_page);
                }
            }
        }

        private void showImported(ArrayList<ShoppingItem2> items) {
            importButton.setVisibility(View.GONE);
            importCompleteText.setVisibility(View.VISIBLE);

            // INVISIBLE keeps the switch's space in the layout, unlike GONE.
            importModeSwitch.setVisibility(View.INVISIBLE);
            importModeText.setText(importedSummary(items));
        }

        /**
         * Builds a count followed by a label. Null counts as 0 with the singular string, more than
         * one entry uses the plural string, and 0 or 1 use the singular. For example, 3 entries
         * give 3 followed by the plural label.
         */
        public String importedSummary(ArrayList<ShoppingItem2>    items) {
            final StringBuilder    sb = new StringBuilder();

            if (items == null) {
                sb.append("0");
                sb.append(context.getString(R.string.plain_text_activity_help_item_imported));
            } else if (items.size() > 1) {
                sb.append(Integer.toString(items.size()));
                sb.append(context.getString(R.string.plain_text_activity_help_items_imported));
            } else {
                sb.append(Integer.toString(items.size()));
                sb.append(context.getString(R.string.plain_text_activity_help_item_imported));
            }

            return sb.toString();
        }
    }
}

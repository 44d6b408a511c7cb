/*
 * Shows trashed list entries in a RecyclerView and restores them from the trash. Each entry's
 * color value, returned as its view type, picks either an item row or a recipe row with an image.
 * Item rows use one of three formats, chosen by the itemLayout passed in. Clicking a row either
 * opens a confirmation dialog or restores the entry at once. A direct restore works in three
 * steps: restoreItemInDb updates the database under the backup lock, removeItem drops the row, and
 * the restored item is posted to the shared view model as undo entries. Category names and display
 * options are read once in the constructor.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.backup.BackupManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.ItemDetailBindingBase;
import jp.co.zalsario.shoppinglist.binding.ItemRowBinding2;
import jp.co.zalsario.shoppinglist.binding.ItemStatusBindingBase;
import jp.co.zalsario.shoppinglist.binding.RecipeRowBinding;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.dialog.CheckBoxDialogFragment;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ProductItem;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ProductSummary;
import jp.co.zalsario.shoppinglist.core2.viewModel.TrashItemDTOsViewModel;

public class TrashItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences prefs;

    private List<ListItem> items;
    private Fragment fragment;
    private FragmentActivity activity;
    private jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList sortState;
    private TrashFragment.OnTrashInteractionListener listener;
    private int itemLayout;
    private int recipeLayout;
    /**
     * Request code given to the confirmation dialog; TrashFragment passes its fragment tag here.
     */
    private int dialogRequest;
    private SettingsActivity.TextAppearanceSettings settings;
    private final String placeholderKey = "0";
    /**
     * Built once in the constructor, so a category added later has no entry and its rows are bound
     * with a null name.
     */
    private Map<Long, String> categoryNames;
    private boolean showColorLabel, showPageNumber, showSizeInfo;

    public TrashItemAdapter(Fragment fragment, jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList sortKey,
                            int itemLayout, int recipeLayout, int dialogRequest, TrashFragment.OnTrashInteractionListener listener) {
        activity = fragment.getActivity();
        this.fragment = fragment;
        this.sortState = sortKey;
        this.itemLayout = itemLayout;
        this.recipeLayout = recipeLayout;
        this.dialogRequest = dialogRequest;

        this.listener = listener;

        // カテゴリー名読み込み
        categoryNames = loadCategoryNames(activity);

        // 表示オプションを読み込む
        prefs = new jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences(activity);
        // Display flags and text settings are copied once here, so rows do not follow later
        // preference changes until the adapter is recreated.
        jp.co.zalsario.shoppinglist.core2.prefs.DisplayOptions opt = prefs.getDisplayOptions();
        showColorLabel = opt.showSize;
        showPageNumber = opt.showMemo;
        showSizeInfo = opt.showQuantity;
        // フォントサイズ読み込み
        settings = SettingsActivity.loadTextAppearanceSettings(activity);
    }


    private Map<Long, String> loadCategoryNames(Context context) {

        Map<Long, String> map = new HashMap<>();

        // Holding MyBackupAgent.backupLock keeps this read from overlapping any other code that
        // locks it, such as restoreItemInDb.
        synchronized (MyBackupAgent.backupLock) {
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openReadable();
            try {
                Cursor c2 = db.loadListsByType(0xFFFFFF, null);
                try {
                    // Each row becomes a ShoppingList3 keyed by its id; when an id repeats, the
                    // last name read wins.
                    while (c2.moveToNext()) {
                        ShoppingList3 c = new ShoppingList3(c2);
                        map.put(c.getId(), c.getName());
                    }
                } finally {
                    c2.close();
                }
            } catch (SQLException ex) {
            } finally {
                // On SQLException the names read so far are returned; the database is closed in
                // every case.
                db.close();
            }
        }
        return map;
    }

    /**
     * Runs as one transaction under the backup lock: it loads the row, calls placeItem, and stores
     * that result as the item's updatedAt. Returns null when the row is absent, when placeItem
     * returns -1, or when a SQLException leaves itemRet at -1.
     */
    public static ShoppingItem2 restoreItemInDb(Context context, long itemId, boolean newItem) {
        ShoppingItem2 itemTmp = null;
        long itemRet;
        synchronized (MyBackupAgent.backupLock) {
            // DBから該当アイテムを取得
            ShoppingDatabase db = new ShoppingDatabase(context, 5);
            db.openWritable();
            db.getDatabase().beginTransaction();
            itemRet = -1;
            Cursor c = null;
            try {
                c = db.loadItemRow(itemId);
                // Returning here still runs the finally block, which ends the transaction without
                // marking it successful, so nothing is committed and the backup notification below
                // is skipped.
                if (!c.moveToFirst()) {
                    return null;
                }
                itemTmp = new ShoppingItem2(c);
                itemRet = db.placeItem(itemId, newItem);
                itemTmp.setUpdatedAt(itemRet);
                // Marked successful only after placeItem returns; an exception before this point
                // makes endTransaction roll back.
                db.getDatabase().setTransactionSuccessful();
            } catch (SQLException ex) {

            } finally {
                if (c != null) {
                    c.close();
                }
                db.getDatabase().endTransaction();
                db.close();
            }
        }

        // Reached after every attempt that found the row, including those where placeItem returned
        // -1.
        new BackupManager(context).dataChanged();

        if (itemRet == -1) {
            return null;
        }
        return itemTmp;
    }

    @Override
    public int getItemCount() {
        // リスト数返す

        if (items == null)
            return 0;
        else
            return items.size();
    }

    private void undoItem(View view, ListItem listItem) {
        // Undoを確認するかどうか
        long itemId = listItem.getItem().getItemId();

        // prefs decides whether the user confirms first; the dialog receives dialogRequest and the
        // item id, and this path restores nothing itself.
        if (prefs.isTrashBoxUndoDialog()) {
            // 確認する
            CheckBoxDialogFragment
                    .showWithResources(fragment.getFragmentManager(), dialogRequest, itemId, R.string.trashbox_undo_title
                            , R.string.trashbox_undo_message, R.string.trashbox_undo_check, R.string.button_undo, R.string.alert_dialog_cancel);
        } else {
            // 確認しない
            ShoppingItem2 item = restoreItem(itemId, true);

            // Without confirmation, the restored item is wrapped in a one-element list and posted
            // to the activity-scoped view model as undo entries; this local list shadows the items
            // field.
            List<ShoppingItem2> items = new ArrayList<>();
            items.add(item);
            ViewModelProviders.of(activity).get(TrashItemDTOsViewModel.class).setUndoEntryItems(items);
        }

    }

    /**
     * Searches from the start, removes only the first row with that item id and returns its former
     * index, or -1 when none matches. The list is the one given to setItems, so the removal also
     * changes that list.
     */
    public int removeItemById(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItem().getItemId() == id) {
                items.remove(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Restores in the database first, then drops the adapter row; removeItem notifies RecyclerView
     * only if the id was still listed.
     */
    public ShoppingItem2 restoreItem(long itemId, boolean newItem) {
        ShoppingItem2 itemTmp = restoreItemInDb(activity, itemId, newItem);
        removeItem(itemId);

        return itemTmp;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A key missing from the map yields a null category name, which bind receives unchanged.
        String categoryName = categoryNames.get(getItem(position).getItem().getUpdatedAt());

        ListItem item = items.get(position);
        if (holder instanceof ItemFormat1ViewHolder) {
            ((ItemFormat1ViewHolder) holder).bind(categoryName, item);
        } else if (holder instanceof ItemFormat2ViewHolder) {
            ((ItemFormat2ViewHolder) holder).bind(categoryName, item);
        } else if (holder instanceof ItemFormat3ViewHolder) {
            ((ItemFormat3ViewHolder) holder).bind(categoryName, item);
        } else if (holder instanceof RecipeFormatViewHolder) {
            ((RecipeFormatViewHolder) holder).bind(categoryName, item);
        } else {
            throw new RuntimeException("Data binding ERROR : Illegal Layout");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Bit 1 is tested before bit 4, so a view type with both bits set becomes an item row: 5
        // gives an item row, 4 gives a recipe row, and 2 or 0 reaches the exception.
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        // 1: 商品行, 4: レシピ行
        if ((viewType & 1) != 0) {
            // itemLayout must be one of the three trash item formats; any other id throws on the
            // first item row.
            switch (itemLayout) {
                case R.layout.fragment_list_trash_item_format_1:
                    ItemRowBinding2 binding1 = DataBindingUtil.inflate(li, itemLayout, parent, false);
                    return new ItemFormat1ViewHolder(binding1);
                case R.layout.fragment_list_trash_item_format_2:
                    ItemDetailBindingBase binding2 = DataBindingUtil.inflate(li, itemLayout, parent, false);
                    return new ItemFormat2ViewHolder(binding2);
                case R.layout.fragment_list_trash_item_format_3:
                    ItemStatusBindingBase binding3 = DataBindingUtil.inflate(li, itemLayout, parent, false);
                    return new ItemFormat3ViewHolder(binding3);
                default:
                    throw new RuntimeException("Data binding ERROR : Illegal Layout");
            }
        } else if ((viewType & 4) != 0) {

            RecipeRowBinding recipeBinding = DataBindingUtil.inflate(li, recipeLayout, parent, false);
            return new RecipeFormatViewHolder(recipeBinding);
        }
        else {
            // 変なレイアウト wwww
            throw new RuntimeException("Data binding ERROR : Illegal Layout");
        }
    }

    /**
     * Returns whether a row was removed; notifying only that position animates the removal instead
     * of rebinding every row.
     */
    public boolean removeItem(long itemId) {

        int rowNumber = removeItemById(itemId);
        if (rowNumber != -1) {
            notifyItemRemoved(rowNumber);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps the given list by reference and redraws all rows, because nothing tells which entries
     * changed.
     */
    public void setItems(List<ListItem> listItems) {
        this.items = listItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // Positions outside the list fall back to the default view type; inside it, the entry's
        // color becomes the view type that onCreateViewHolder decodes.
        if (position < 0 || position >= items.size()) {
            return super.getItemViewType(position);
        }
        return items.get(position).getItem().getColor();
    }

    public class ItemFormat1ViewHolder extends RecyclerView.ViewHolder {

        private jp.co.zalsario.shoppinglist.core2.data.ListItem item;
        private final ItemRowBinding2 binding;

        ItemFormat1ViewHolder(ItemRowBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * A new ProductItem and a new click handler are bound on every bind;
         * executePendingBindings applies them at once, so a recycled row does not keep the
         * previous entry's values into layout.
         */
        void bind(String categoryName, jp.co.zalsario.shoppinglist.core2.data.ListItem listItem) {
            this.item = listItem;
            binding.setDetail(new ProductItem(activity, categoryName, listItem, showColorLabel, showSizeInfo, showPageNumber, settings));

            binding.setVariable(21, new ItemFormat1ViewHolder.ItemFormat1ClickHandler());
            binding.executePendingBindings();
        }

        public class ItemFormat1ClickHandler {

            /**
             * Reads the holder's item field at click time, so after recycling it acts on the entry
             * bound last.
             */
            public void onClick(View view) {
                TrashItemAdapter.this.undoItem(view, item);
            }
        }
    }

    public class ItemFormat2ViewHolder extends RecyclerView.ViewHolder {

        private ListItem item;
        private ItemDetailBindingBase binding;

        ItemFormat2ViewHolder(ItemDetailBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(String categoryName, ListItem listItem) {
            this.item = listItem;
            binding.setItem(new ProductItem(activity, categoryName, listItem, showColorLabel, showSizeInfo, showPageNumber, settings));
            binding.setVariable(21, new ItemFormat2ViewHolder.ItemFormat2ClickHandler());
            binding.executePendingBindings();
        }

        public class ItemFormat2ClickHandler {

            public void onClick(View view) {

                TrashItemAdapter.this.undoItem(view, item);
            }
        }
    }


    public class ItemFormat3ViewHolder extends RecyclerView.ViewHolder {

        private ListItem item;
        private ItemStatusBindingBase binding;

        ItemFormat3ViewHolder(ItemStatusBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(String categoryName, ListItem listItem) {
            this.item = listItem;
            binding.setItem(new ProductItem(activity, categoryName, listItem, showColorLabel, showSizeInfo, showPageNumber, settings));
            binding.setVariable(21, new ItemFormat3ViewHolder.ItemFormat3ClickHandler());
            binding.executePendingBindings();
        }

        public class ItemFormat3ClickHandler {

            public void onClick(View view) {

                TrashItemAdapter.this.undoItem(view, item);
            }
        }
    }


    public class RecipeFormatViewHolder extends RecyclerView.ViewHolder {

        private ListItem item;
        private RecipeRowBinding binding;

        RecipeFormatViewHolder(RecipeRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(String categoryName, ListItem listItem) {
            this.item = listItem;
            // ProductSummary is used here instead of ProductItem, and the image is loaded from the
            // entry's location with centre cropping before the bindings run.
            binding.setRecipe(new ProductSummary(activity, categoryName, item, settings));
            binding.setVariable(21, new RecipeFormatViewHolder.RecipeFormatClickHandler());
            // Load image
            Glide.with(activity)
                    .load(listItem.getItem().getLocation())
                    .apply(new RequestOptions()
                            .centerCrop())
                    .into(binding.recipeImage);
            binding.executePendingBindings();
        }

        public class RecipeFormatClickHandler {

            public void onClick(View view) {
                TrashItemAdapter.this.undoItem(view, item);
            }
        }
    }

    /**
     * No bounds check; onBindViewHolder calls it only with positions that RecyclerView is binding.
     */
    public ListItem getItem(int position) {
        return items.get(position);
    }
}

/*
 * Adapts a mutable list of ListItem rows to a RecyclerView, creating either an item holder or a
 * recipe holder for each row from its view type and binding them through data-binding variables.
 * Edits made through the adapter keep the shown list, the selection and the stored data in step,
 * writing through ShoppingStore or ShoppingDatabase and notifying the view. Reordering renumbers
 * the list ids of the rows involved. Click handlers on the holders call back into an
 * ItemActionListener. The shared binding flag makes those handlers ignore events that arrive while
 * a row is being bound. setItems must be called before anything that reads items, and
 * attachActivity before rows are bound so that text settings and the tooltip helper exist.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.ExpandedListItemBindingBase;
import jp.co.zalsario.shoppinglist.binding.ItemBindingBase;
import jp.co.zalsario.shoppinglist.binding.ItemDetailBinding;
import jp.co.zalsario.shoppinglist.binding.ListItemBaseBinding;
import jp.co.zalsario.shoppinglist.binding.PhotoGridBinding;
import jp.co.zalsario.shoppinglist.binding.ShoppingListItemBindingBase;
import jp.co.zalsario.shoppinglist.core2.data.ListEntry;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.ColorLabels;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ColorViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.LinkItemViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.SettingsItemViewModel;
import jp.co.zalsario.shoppinglist.core2.list.PageSet;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;
import jp.co.zalsario.shoppinglist.core2.tooltip.EditItemTooltip;
import jp.co.zalsario.shoppinglist.core2.viewtool.SelectableAdapter;
import jp.co.zalsario.shoppinglist.core2.viewtool.SelectionSet;
import jp.co.zalsario.shoppinglist.core2.viewtool.TouchAreaExpander;
import jp.co.zalsario.shoppinglist.core2.viewtool.ViewAnimations;
import jp.co.zalsario.shoppinglist.core2.viewtool.ViewStyles;

/**
 * Most state is in adapter fields shared by every holder: the list, the mode flags, the set of
 * expanded ids and the touch and drag state. Holders reach that state through the enclosing
 * instance.
 */
public class ItemsAdapter extends SelectableAdapter {
    protected ShoppingDatabase.ItemDisplayMode displayMode;
    protected boolean gridMode;
    /**
     * Set only for the length of onBindViewHolder; handlers that see it return at once.
     */
    protected boolean binding = false;      //アイテムデータバインディングのとき、移動評価を除外する
    protected boolean selectMode;
    protected Context context;
    protected Activity activity;
    protected List<ListItem> items;
    protected SortList selectionRule;
    protected ShoppingList3 itemSource;
    protected RecyclerView recyclerView;
    private SettingsActivity.TextAppearanceSettings displaySettings;
    private EditItemTooltip tutorialHelper;
    private android.support.v7.widget.helper.ItemTouchHelper dragHelper;
    private boolean touchActive;
    /**
     * Item ids whose quick-action panel is open. Keying by id rather than by position keeps the
     * state attached to the item when rows move.
     */
    private Set<Long> expandedIds;
    private AppPreferences appSettings;
    /**
     * Sets up the adapter in normal display mode with no selection, no drag and no pending
     * position. The items stay null until setItems, and getItemCount reports 0 until then.
     */
    public ItemsAdapter(Context context, ShoppingList3 source, SortList selectionRule, android.support.v7.widget.helper.ItemTouchHelper dragHelper, boolean gridMode) {
        super();
        this.context = context;
        this.appSettings = new AppPreferences(context);
        this.gridMode = gridMode;
        this.itemSource = source;
        this.selectionRule = selectionRule;
        this.expandedIds = new HashSet<>();
        this.dragHelper = dragHelper;
        dragging = false;
        selectMode = false;
        displayMode = ShoppingDatabase.ItemDisplayMode.ITEM_DISP_MODE_NORMAL;
        normalDisplay = true;
        touchActive = false;
        pendingPosition = -1;
    }
    /**
     * True only when both positions fall in [0, itemCount). For example, with a count of 5, the
     * pair 4 and 0 passes and 5 and 0 fails.
     */
    public boolean isSwapValid(int itemCount, int fromPosition, int toPosition) {
        return 0 <= fromPosition && 0 <= toPosition && itemCount > fromPosition && itemCount > toPosition;
    }
    protected int getExtraCount() {
        return 0;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can query the adapter before setItems
        // runs.
        return (items != null) ? items.size() : 0;
    }
    /**
     * The current value is passed to each item row's view model in bind: select-mode styling is
     * shown only when this is false and select mode is on.
     */
    protected boolean dragging;
    /**
     * False for the recent and favorites display modes. RecipeViewHolder.bind reads it to decide
     * whether the primary text is shown.
     */
    protected boolean normalDisplay;
    /**
     * When true, moveItem skips its first-visible-row check and always reports a plain move.
     */
    protected boolean notifyLocked;
    /**
     * Stores the mode and recomputes normalDisplay from it; every mode except recent and favorites
     * counts as normal.
     */
    public void setDisplayMode(ShoppingDatabase.ItemDisplayMode displayMode) {
        this.displayMode = displayMode;
        switch (displayMode) {
            case ITEM_DISP_MODE_RECENT:
            case ITEM_DISP_MODE_FAVORITES:
                normalDisplay = false;
                break;
            default:
                normalDisplay = true;
                break;
        }
    }
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }
    /**
     * Keeps a reference to the RecyclerView, which moveItem and showEditHint use.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
    protected ItemActionListener listener;
    /**
     * Callbacks from row clicks. Every call passes the row's adapter position at the moment the
     * click happened.
     */
    public interface ItemActionListener {
        void onItemEdit(int position);
        void onItemExpand(int position);
        void onItemChecked(int position);
        void onItemSwiped(int position);
        boolean onItemSelect(int position, boolean selected);
        boolean onItemLongClick(int position, ListItem listItem);
        void onItemChanged(int position, ListItem listItem);
        void onItemTap(int position);
        void onItemRemoved(int position);
        void onDeleteCheckedItems();
    }
    @Override
    public int getItemViewType(int position) {
        // The row's quantity is used as its view type, so onCreateViewHolder chooses a layout from
        // its bits.
        ListItem itemData = items.get(position);
        return itemData.getQuantity();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ビュータイプのビット4はレシピ行
        if ((viewType & 4) != 0) {
            // Rows whose view type has the bit of value 4 set get a recipe holder, for example 5
            // or 6; 0 to 3 get an item holder.
            return createRecipeHolder(parent);
        }
        return createItemHolder(parent);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The flag is set before the holder binds and cleared after, so listeners fired by setting
        // check boxes or views during binding do nothing.
        binding = true;
        if (holder instanceof RecipeViewHolder) {
            RecipeViewHolder recipeHolder = (RecipeViewHolder) holder;
            recipeHolder.bind(position);
        } else if (holder instanceof PlaceholderViewHolder) {
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.bind(position);
        }
        binding = false;
    }



    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops the stored view so it is not held after the RecyclerView lets go of the adapter.
        this.recyclerView = null;
    }


/**
 * For an empty list this is -1.
 */
protected int getLastPosition() { return getItemCount() -1 ; }
    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
    }
/**
 * Same bounds test as isSwapValid, using the current item count.
 */
public boolean isValidPair(int fromPosition, int toPosition){
    int itemCount = getItemCount();
    return (fromPosition >=0 && toPosition >=0 && itemCount > fromPosition && itemCount > toPosition);
}

    /**
     * Position of the row last touched for a drag or long-pressed; -1 means none.
     */
    protected int pendingPosition;
    public void setDragging(boolean mode) {this.dragging = mode;}
//    順位入れ替え
    public boolean moveItem(int fromPosition, int toPosition) {
        // Moves the row at fromPosition to toPosition and renumbers list ids so they stay in row
        // order. It returns false and does nothing when either index is out of range or both are
        // equal.
        if (!isValidPair(fromPosition, toPosition)) {
            return false;
        }
        if (fromPosition == toPosition) {
            return false;
        }

        // For neighbouring rows the two items swap places. Their list ids are exchanged too, but
        // only when both are non-zero. For example, rows 2 (id 10) and 3 (id 11) become row 2 =
        // old row 3 with id 10 and row 3 = old row 2 with id 11, so the ids still rise with the
        // position.
        if (Math.abs(fromPosition - toPosition) == 1) {  //隣接アイテムなのでカウンタの更新も可能
            ListItem itemS = items.get(fromPosition);
            ListItem itemD = items.get(toPosition);
            long dSortS = itemS.getItem().getListId();
            long dSortD = itemD.getItem().getListId();
            if (dSortS != 0 && dSortD != 0) {
                itemS.getItem().setListId(dSortD);
                itemD.getItem().setListId(dSortS);
            }
            items.set(fromPosition, itemD);
            items.set(toPosition, itemS);

        } else if (fromPosition < toPosition) {
            // Moving down: the moved item's own id starts the count. Every row from fromPosition
            // to toPosition that has a quantity is then renumbered upward. For example, moving row
            // 1 (id 5) to row 4 gives rows 1 to 4 the ids 5, 6, 7 and 8.
            ListItem item = items.get(fromPosition);
            long seqNumber = item.getItem().getListId();
            items.remove(fromPosition);
            items.add(toPosition, item);
            for (int i = fromPosition; i <= toPosition; i++) {
                if (items.get(i).hasQuantity()) {
                    items.get(i).getItem().setListId(seqNumber++);
                }
            }
        } else {
            // Moving up: the count starts from the id of the row being displaced. If that id is 0,
            // the id of the row below it is used instead. For example, moving row 5 to row 2 (id
            // 20) renumbers rows 2 to 5 as 20, 21, 22 and 23.
            long seqNumber = items.get(toPosition).getItem().getListId();
            if (seqNumber == 0) {
                seqNumber = items.get(toPosition + 1).getItem().getListId();
            }
            ListItem item = items.get(fromPosition);
            items.remove(fromPosition);
            items.add(toPosition, item);
            for (int i = toPosition; i <= fromPosition; i++) {
                if (items.get(i).hasQuantity()) {
                    items.get(i).getItem().setListId(seqNumber++);
                }
            }
        }
        // Every row between the two positions, both ends included, is flagged purchased.
        markRangeChanged(fromPosition, toPosition);
        // This check runs only for downward moves when notifications are not locked, and it needs
        // recyclerView to be attached with a LinearLayoutManager.
        if (!notifyLocked && fromPosition <= toPosition
                && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisible = layoutManager.findFirstVisibleItemPosition();
            // When the moved row is the first visible one, the change is announced as a removal plus an
            // insertion instead of a move; the selection is still moved in both paths.
            if (fromPosition == lastVisible) {
                notifyItemRemoved(fromPosition);
                notifyItemInserted(toPosition);
                super.moveSelection(fromPosition, toPosition);
                return true;
            }
        }
        // The selection is moved with the row, so selected positions follow the items.
        notifyItemMoved(fromPosition, toPosition);
        super.moveSelection(fromPosition, toPosition);
        return true;
    }
    /**
     * Orders the two positions so the loop covers the same closed range whichever way the move
     * went.
     */
    protected void markRangeChanged(int fromPosition, int toPosition) {
        int lowerPosition, upperPosition;
        if (fromPosition > toPosition) {
            lowerPosition = toPosition;
            upperPosition = fromPosition;
        } else {
            lowerPosition = fromPosition;
            upperPosition = toPosition;
        }
        for (int i = lowerPosition; i <= upperPosition; i++) {
            items.get(i).setPurchased(true);
        }
    }
/**
 * onCheckBoxClick clears the lock before its auto-sort moves.
 */
protected void setNotifyLocked(boolean mode){
    notifyLocked = mode;
}

    public void setPendingPosition(int position) {
        pendingPosition = position;
    }


    /**
     * Returns the row at position, or null when position is outside the list.
     */
    public ListItem getItem
            (int position) {
        // appSettings is always set in the constructor, so this guard only fires if a subclass or
        // later code clears it.
        if (appSettings == null) throw new RuntimeException("DTOItemsRecyclerViewAdapter : NOT execute setActivityCreated() ON onActivityCreated() at Fragment/Activity");
        if (0 <= position && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Removes one row: the stored item is deleted first, then the row is dropped and the view is
     * notified. The removed item is returned in a PageSet keyed by its old position, in the form
     * insertItems and restoreItems accept, so the removal can be undone. Out-of-range positions
     * return null and change nothing.
     */
    public PageSet removeItem(Context context, int itemPosition) {
        if (0 <= itemPosition && itemPosition < items.size()) {
            //削除アイテム・リソースの後片付け
            cleanupItem(context, itemPosition);
            ListItem item = items.remove(itemPosition);
            if (item == null) return null;
            notifyItemRemoved(itemPosition);
            SparseArray<ListEntry> deletePage = new SparseArray<ListEntry>();
            deletePage.append(itemPosition, new ListEntry(itemPosition, item));
            return new PageSet(3, deletePage);
        }
        return null;
    }

    /**
     * Only rows with a quantity have a stored item to delete; other rows are left in the store
     * untouched.
     */
    private void cleanupItem(Context context, int itemPosition) {
        ListItem item = items.get(itemPosition);
        if (item.hasQuantity()) {
            ShoppingStore.deleteItem(context, item.getItem().getItemId());
        }
    }

    /**
     * Loads the text appearance settings used when binding. It also creates the tooltip helper for
     * any non-null activity; a null activity leaves no helper, and the tooltip calls then do
     * nothing.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        displaySettings = SettingsActivity.loadTextAppearanceSettings(activity);
        if (activity instanceof Activity) {
            tutorialHelper = new EditItemTooltip(activity);
        } else {
            tutorialHelper = null;
        }
    }

    /**
     * チェック済みのアイテムを削除する
     */
    public SparseArray<ListEntry> removeCheckedItems(Context context) {
        // Collects a copy of every checked row that has a quantity, keyed by its position, and
        // passes them to the store before any row is removed.
        SparseArray<ListEntry> removedPage = new SparseArray<ListEntry>();
        for (int i = 0; i < items.size(); i++) {
            ListItem itemData = items.get(i);
            if (!itemData.hasQuantity()) {
                continue;
            }
            if (!itemData.getItem().isChecked()) {
                continue;
            }
            removedPage.append(i, new ListEntry(i, new ListItem(itemData)));
        }
        ShoppingStore.insertGroups(context, removedPage);
        // SparseArray keeps keys in ascending order, so walking it backward removes the highest
        // positions first. The lower positions stay valid: for checked rows 1 and 4, row 4 goes
        // first and row 1 is still row 1.
        for (int i = removedPage.size() - 1; i >= 0; i--) {
            ListEntry pendingEntry = removedPage.valueAt(i);
            int itemPosition = pendingEntry.position;
            items.remove(itemPosition);
            notifyItemRemoved(itemPosition);
        }
        int numItems = removedPage.size();
        return removedPage;
    }

    /**
     * Puts the entries back in ascending key order, so each stored position is an index in the
     * list as it grows, which reverses removeItem or removeCheckedItems.
     */
    public void insertItems(PageSet enterPage, boolean forceUpdate) {
        SparseArray<ListEntry> pageSet = enterPage.getPages();
        for (int i = 0; i < pageSet.size(); i++) {
            ListEntry entry = pageSet.valueAt(i);
            int entryPos = entry.position;
//            entryPos < 0 のときは末尾に追加
            if (entryPos >= 0) {
                items.add(entryPos, entry.getItem());
            } else {
                items.add(entry.getItem());
            }
            // Without forceUpdate each insert is announced on its own, except when the list holds
            // at most one row, where a full refresh is used.
            if (!forceUpdate) {
                if (items.size() <= 1) {
                    notifyDataSetChanged();
                } else {
                    notifyItemInserted(entryPos >= 0 ? entryPos : items.size() - 1);
                }
            }
        }
        // With forceUpdate a single full refresh replaces the per-row notices.
        if (forceUpdate) {
            notifyDataSetChanged();
        }
    }
    /**
     * The PageSet returned by the store is not used by restoreItems.
     */
    private PageSet storeEntries(Context context, PageSet enterPage, boolean forceRegister) {
        return ShoppingStore.applyItemSet(context, enterPage, forceRegister);
    }
    /**
     * Writes the entries back to storage before showing them again, so the rows appear only after
     * their records exist.
     */
    public void restoreItems(Context context, PageSet enterPage, boolean forceUpdate) {
        this.storeEntries(context, enterPage, false);
        this.insertItems(enterPage, forceUpdate);
    }
    public void moveSelectedItems(Context context, int order, long destListId, SelectionSet selection) {
        // Gathers the item ids of the selected rows in top-to-bottom order; rows that getItem
        // cannot return are skipped.
        ArrayList<Long> baseData = new ArrayList<Long>();
        for (int i = 0; i < getItemCount(); i++){
            if (!selection.get(i)) continue;
            ListItem listItem = getItem(i);
            if (listItem != null) baseData.add(listItem.getItem().getItemId());
        }
        boolean committed = false;
        // Database writes hold the backup agent's lock, so a backup cannot read the database
        // mid-transaction.
        synchronized (MyBackupAgent.backupLock){
            ShoppingDatabase database = new ShoppingDatabase(context, 5);
            database.openWritable();
            database.getDatabase().beginTransaction();
            try{
                long index;
                // Order 1 puts the items before everything already in the destination list. The
                // start is minSeq minus (count + 1), and it is incremented before each write. For
                // example, with minSeq 10 and three items the ids are 7, 8 and 9.
                if (order == 1) {
                    index = database.minSeq(destListId);
                    index -= (baseData.size() + 1);
                    for (Long itemId : baseData) {
                        index++;
                        database.updateListIds(itemId, destListId, index);
                    }
                } else {
                    // Otherwise the items follow the largest id already in the list. For example,
                    // with maxSeq 10 and two items the ids are 11 and 12.
                    index = database.maxSeq(destListId);
                    for (Long itemId : baseData) {
                        index++;
                        database.updateListIds(itemId, destListId, index);
                    }
                }
                // committed becomes true only when no SQLException was thrown. An exception rolls
                // the whole transaction back in endTransaction.
                database.getDatabase().setTransactionSuccessful();
                committed = true;
            }catch (SQLException e){}
            finally {
                database.getDatabase().endTransaction();
                database.close();
            }
        }
        // Rows leave the adapter only after the database commit, and the loop runs from the end so
        // the remaining selection indices still match.
        if (!committed) return;
        for (int i = getItemCount() -1 ; i >= 0 ; i--){
            if (!selection.get(i)) continue;
            items.remove(i);
        }
        // Asks the backup service to schedule a backup, since stored data changed.
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }
    public boolean isBinding() {return binding;}


    /**
     * Inserts the selected items into list destListId; the rows shown by this adapter are not
     * changed. For order 1 the selected items are passed to addItemRecord from the last position to
     * the first.
     */
    public void copySelectedItems(Context context, int order, long destListId, SelectionSet selection) {
        // Only selected rows are copied, in top-to-bottom order. The originals are never edited,
        // because each row is copied into a new ListItem before it is changed.
        ArrayList<ListItem> baseData = new ArrayList<ListItem>();
        for (int i = 0; i < items.size(); i++){
            if (!selection.get(i)) continue;
            ListItem listItem = getItem(i);
            if (listItem != null) baseData.add(listItem);
        }

        synchronized (MyBackupAgent.backupLock){
            ShoppingDatabase database = new ShoppingDatabase(context, 5);
            database.openWritable();
            database.getDatabase().beginTransaction();
            try{
                if (order == 1) {
                    // In order 1 the copies are added starting from the last selected row.
                    for (int i = baseData.size() -1; i >= 0; i--) {
                        ListItem listItem = new ListItem(baseData.get(i));
                        // The copy's updatedAt field is set to the destination list id before it
                        // is written.
                        listItem.getItem().setUpdatedAt(destListId);
                        database.addItemRecord(false, order, listItem.getItem());
                    }
                } else {
                    for (ListItem listItem : baseData) {
                        listItem = new ListItem(listItem);
                        listItem.getItem().setUpdatedAt(destListId);
                        database.addItemRecord(false, order, listItem.getItem());
                    }
                }
                database.getDatabase().setTransactionSuccessful();
            }catch (SQLException e){}
            finally {
                database.getDatabase().endTransaction();
                database.close();
            }
        }
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();

    }

    public boolean isGridMode() {
        return gridMode;
    }


    /**
     * Chooses the item layout from the current list format preference. The three known formats
     * each map to a binding type accepted by one of the ItemViewHolder constructors; any other
     * layout id throws.
     */
    private RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = ListFormatHelper.currentFormatRes(context);
        if (layoutId == R.layout.fragment_list_item_format_1) {
            ExpandedListItemBindingBase detailBinding = (ExpandedListItemBindingBase) DataBindingUtil.inflate(inflater, layoutId, parent, false);
            return new ItemViewHolder(detailBinding);
        } else if (layoutId == R.layout.fragment_list_item_format_2) {
            ExpandedListItemBindingBase detailBinding = (ExpandedListItemBindingBase) DataBindingUtil.inflate(inflater, layoutId, parent, false);
            return new ItemViewHolder(detailBinding);
        } else if (layoutId == R.layout.fragment_list_item_format_3) {
            ShoppingListItemBindingBase detailBinding = (ShoppingListItemBindingBase) DataBindingUtil.inflate(inflater, layoutId, parent, false);
            return new ItemViewHolder(detailBinding);
        } else {
            throw new RuntimeException("Data binding ERROR : Illegal Layout");
        }
    }

    /**
     * Recipe rows use the grid or the list layout depending on gridMode; a layout that is neither
     * of the two throws.
     */
    private RecyclerView.ViewHolder createRecipeHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = ListFormatHelper.layoutForMode(gridMode);
        if (layoutId == R.layout.fragment_list_recipe_grid_1) {
            ItemBindingBase gridBinding = (ItemBindingBase) DataBindingUtil.inflate(inflater, layoutId, parent, false);
            return new RecipeViewHolder(gridBinding);
        } else if (layoutId == R.layout.fragment_list_recipe_format_1) {
            ListItemBaseBinding listBinding = (ListItemBaseBinding) DataBindingUtil.inflate(inflater, layoutId, parent, false);
            return new RecipeViewHolder(listBinding);
        } else {
            throw new RuntimeException("Data binding ERROR : Illegal Layout (Recipe ViewHolder)");
        }
    }


    /**
     * Replaces the whole list and redraws. The adapter keeps this same list and edits it in place
     * afterward.
     */
    public void setItems(List<ListItem> itemList) {
        items = itemList;
        notifyDataSetChanged();
    }

    /**
     * Removes the edit-item tooltip from the attached RecyclerView, if a tooltip helper exists.
     */
    public void showEditHint() {
        if (tutorialHelper != null) {
            tutorialHelper.removeTooltip(EditItemTooltip.Id.EDIT_ITEM, recyclerView);
        }
    }

    /**
     * Leaves select mode and clears all selected positions.
     */
    public void resetSelection() {
        selectMode = false;
        clearSelection();
    }

    public ShoppingDatabase.ItemDisplayMode getDisplayMode() {
        return displayMode;
    }


    /**
     * Reloads the text appearance from the activity given to attachActivity, so it must run after
     * that call.
     */
    public void reloadSettings() {
        displaySettings = SettingsActivity.loadTextAppearanceSettings(activity);
    }


    /**
     * In select mode every row is redrawn. Outside it, the selection is cleared first and then
     * each row is marked changed.
     */
    public void refreshItems() {
        if (selectMode) {
            notifyDataSetChanged();
        } else {
            clearSelection();
            rebindVisible();
        }
    }

    /**
     * dragging is true while the change notices are queued. Rows still selected at the time of the
     * loop are not marked changed.
     */
    public void rebindVisible() {
        setDragging(true);
        for (int i = 0; i < items.size(); i++) {
            if (isSelected(i)) continue;
            notifyItemChanged(i);
        }
        setDragging(false);
    }


    /**
     * Counts only rows with a quantity, so placeholder rows are ignored. onCheckBoxClick uses the
     * two totals to place rows.
     */
    protected ItemCounts countCheckedItems() {
        int checkedCount = 0;
        int uncheckedCount = 0;

        for (ListItem item : items) {
            if (!item.hasQuantity()) continue;
            if (!item.getItem().isChecked()) {
                uncheckedCount++;
            } else {
                checkedCount++;
            }
        }
        return new ItemCounts(checkedCount, uncheckedCount);
    }

    static class ItemCounts {
        int checkedCount = 0;
        int uncheckedCount = 0;
        public ItemCounts() { }
        public ItemCounts(int checkedCount, int uncheckedCount) {
            this.checkedCount = checkedCount;
            this.uncheckedCount = uncheckedCount;
        }
    }

    /**
     * Width shares for the name and total text of an item row, plus a padding value.
     */
    static class TextWeights {
        float leftWeight, rightWeight, padding;
        public TextWeights(float leftWeight, float rightWeight, float padding) {
            this.leftWeight = leftWeight;
            this.rightWeight = rightWeight;
            this.padding = padding;
        }
    }

    /**
     * True from the moment a drag handle is pressed until clearTouch is called.
     */
    public boolean isTouchActive() {
        return touchActive;
    }

    public void clearTouch() {
        this.touchActive = false;
    }


    /**
     * Has no view of its own; onBindViewHolder binds nothing for it.
     */
    public class PlaceholderViewHolder extends BaseViewHolder {

        protected PlaceholderViewHolder() {
            super(null);
        }
    }

    /**
     * Binds a regular item row. The three constructors map each layout's binding onto the same
     * check box, action panel, container and two icon views, so the rest of the holder is
     * independent of the layout.
     */
    public class ItemViewHolder extends BaseViewHolder {

        protected ViewDataBinding viewBinding;
        private CheckBox checkBox;
        private PhotoGridBinding actionPanel;
        private ViewGroup container;
        private ImageView iconLeft, iconRight;

        public ItemViewHolder(ItemDetailBinding binding) {
            super(binding.getRoot());
            this.viewBinding = binding;
            this.actionPanel = binding.photoGrid;
            this.checkBox = binding.checkBox;
            this.container = binding.rootLayout;
            this.iconLeft = binding.photoGrid.imageOne;
            this.iconRight = binding.photoGrid.imageThree;
        }

        public ItemViewHolder(ExpandedListItemBindingBase binding) {
            super(binding.getRoot());
            this.viewBinding = binding;
            this.actionPanel = binding.includedItem;
            this.checkBox = binding.checkBox;
            this.container = binding.constraintLayout;
            this.iconLeft = binding.includedItem.imageOne;
            this.iconRight = binding.includedItem.imageThree;
        }
        public ItemViewHolder(ShoppingListItemBindingBase binding) {
            super(binding.getRoot());
            this.viewBinding = binding;
            this.actionPanel = binding.expandedItem;
            this.checkBox = binding.checkBox;
            this.container = binding.itemLayout;
            this.iconLeft = binding.expandedItem.imageOne;
            this.iconRight = binding.expandedItem.imageThree;
        }

        /**
         * Splits the row width between the name and the total in proportion to their measured text
         * widths. For example, widths of 60 and 40 give 0.6 and 0.4. Either share is limited to
         * 0.2 at least: widths of 10 and 90 give 0.2 and 0.8. The result is null when there is no
         * description.
         */
        private TextWeights computeTextWeights(ExpandedListItemBindingBase binding, ShoppingItem2 shoppingItem) {
            String secondaryText = shoppingItem.getDescription();

            boolean split = (secondaryText != null && !secondaryText.isEmpty());
            if (split) {
                Rect itemBounds = new Rect();
                String primaryText = shoppingItem.getTitle();
                binding.nameText.getPaint().getTextBounds(primaryText, 0, primaryText.length(), itemBounds);
                int primaryWidth = itemBounds.width();
                // The "()" is appended to the string, but only the description's own characters
                // are measured, because the length passed is that of the description.
                binding.totalText.getPaint().getTextBounds(secondaryText + "()", 0, secondaryText.length(), itemBounds);
                int secondaryWidth = itemBounds.width();
                float rightWeight = (float) secondaryWidth / (primaryWidth + secondaryWidth);
                float leftWeight = 1.0f - rightWeight;
                if (leftWeight < 0.2) {
                    leftWeight = 0.2f;
                    rightWeight = 0.8f;
                } else if (rightWeight < 0.2){
                    leftWeight = 0.8f;
                    rightWeight = 0.2f;
                }
                return new TextWeights(leftWeight, rightWeight, 0);
            } else {
                return null;
            }
        }

        /**
         * Set as binding variable 21, so the layout's click and touch attributes call these
         * methods.
         */
        public class ItemClickListener {
            public void onImageClick(View v) {
            }

            /**
             * On ACTION_DOWN this marks a touch as active, starts dragging this holder and
             * records its position; it always returns false.
             */
            public boolean onImageTouch(View v, MotionEvent event) {
                // Starting the drag here lets a press on the handle begin reordering without a
                // long press.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchActive = true;
                    dragHelper.startDrag(ItemViewHolder.this);
                    setPendingPosition(ItemViewHolder.this.getAdapterPosition());
                }
                return false;
            }

            /**
             * In select mode a tap toggles the row's selection. Otherwise it opens or closes the
             * row's quick-action panel. Either way the listener is then told the row changed.
             */
            public void onItemClick(View view) {
                if (binding) return;
                if (ItemsAdapter.this.listener == null) return;
                final int position = ItemViewHolder.this.getAdapterPosition();
                if (position < 0 || position >= items.size()) return;
                long itemId = items.get(position).getItem().getItemId();
                if (selectMode) {
                    toggleSelection(position);
                } else {
                    if (!expandedIds.contains(itemId)) {
                        expandQuickAction(itemId);
                    } else {
                        hideQuickAction(itemId, true);
                    }
                }
                ListItem item = items.get(position);
                listener.onItemChanged(position, item);
            }

            /**
             * Closes any open quick-action panel and records the position before the listener
             * decides whether the long press is consumed.
             */
            public boolean onItemLongClick(View view) {
                if (binding) return false;
                if (listener == null) return false;
                final int position = ItemViewHolder.this.getAdapterPosition();
                if (0 <= position && position < items.size()) {
                    ListItem item = items.get(position);
                    long itemId = item.getItem().getItemId();
                    hideQuickAction(itemId, true);
                    setPendingPosition(position);
                    return listener.onItemLongClick(position, item);
                }
                return false;
            }

            /**
             * Stores the new check state on the item and redraws the row. If auto-sort is on, it
             * then moves the row between the unchecked block and the checked block. Clicks are
             * ignored during binding and in select mode.
             */
            public void onCheckBoxClick(View v) {
                if (binding) return;
                if (selectMode) return;
                boolean checked = checkBox.isChecked();
                int position = ItemViewHolder.this.getAdapterPosition();
                if (position < 0 || position >= items.size()) return;
                ListItem listItem = items.get(position);
                listItem.getItem().setChecked(checked);
                listItem.setHidden(true);
                setNotifyLocked(false);
                notifyItemChanged(position);
                if (appSettings.isAutoSortCheckedItem()) {
                    if (checked) {
                        // Counts are taken after the item is marked checked, so it is already
                        // among the checked rows.
                        ItemCounts itemCounts = countCheckedItems();
                        final int checkedCount = itemCounts.checkedCount;
                        final int uncheckedCount = itemCounts.uncheckedCount;

                        // チェックが付けられたアイテムが初めての場合は特別処理
                        if (itemCounts.checkedCount == 1) {
                            int lastIndex = items.size() - 1;
                            if (items.get(lastIndex).hasQuantity()) {
                                // プレースホルダー行
                                items.add(new ListItem(33554432));
                                notifyItemInserted(lastIndex + 1);
                            }
                        }

                        // The row goes to uncheckedCount + 1; for example, with four unchecked
                        // rows left it moves to position 5.
                        moveItem(position, uncheckedCount + 1);
                    } else {
                        ItemCounts itemCounts = countCheckedItems();
                        final int checkedCount = itemCounts.checkedCount;
                        // The item just unchecked is counted among the unchecked rows, so 1 is
                        // taken off to get the last slot of the unchecked block. For example, a
                        // count of 3 moves the row to position 2.
                        final int uncheckedCount = itemCounts.uncheckedCount - 1;
                        moveItem(position, uncheckedCount);

                        // Once no checked rows remain, a trailing row with the placeholder
                        // quantity is removed.
                        if (checkedCount == 0) {
                            int lastIndex = items.size() - 1;
                            if (items.size() > 0) {
                                if (items.get(lastIndex).getQuantity() == 33554432) {
                                    items.remove(lastIndex);
                                    notifyItemRemoved(lastIndex);
                                }
                            }
                        }
                    }
                }

                // Closes the row's panel if it was open, so a checked row does not keep its
                // actions showing.
                if (expandedIds.contains(listItem.getItem().getItemId())) {
                    hideQuickAction(listItem.getItem().getItemId(), true);
                }
            }

            /**
             * Edit is reported at once. The panel is closed 100 ms later, by looking up the item
             * now at the position that was captured at the click.
             */
            public void onImageThreeClick(View v) {
                if (binding) return;
                if (ItemsAdapter.this.listener == null) return;
                int position = ItemViewHolder.this.getAdapterPosition();
                if (0 <= position && position < items.size()) {
                    ItemsAdapter.this.listener.onItemEdit(position);
                    // The delayed task checks binding when it runs rather than when it was posted.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!binding) {
                                hideQuickAction(items.get(position).getItem().getItemId(), true);
                            }
                        }
                    }, 100);
                }
            }

            /**
             * After 100 ms this closes the panel and reports the row as swiped, using the position
             * captured at the click.
             */
            public void onImageOneClick(View v) {
                if (binding) return;
                if (ItemsAdapter.this.listener == null) return;
                int position = ItemViewHolder.this.getAdapterPosition();
                if (0 <= position && position < items.size()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!binding) {
                            hideQuickAction(items.get(position).getItem().getItemId(), true);
                            listener.onItemSwiped(position);
                            }
                        }
                    }, 100);
                }
            }

            /**
             * After 100 ms this closes the panel and asks the listener to expand the row.
             */
            public void onImageFiveClick(View v) {
                if (binding) return;
                if (ItemsAdapter.this.listener == null) return;
                int position = ItemViewHolder.this.getAdapterPosition();
                if (0 <= position && position < items.size()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!binding) {
                            hideQuickAction(items.get(position).getItem().getItemId(), true);
                            listener.onItemExpand(position);
                            }
                        }
                    }, 100);
                }
            }

            /**
             * After 100 ms this reports the removal; the panel is not closed here.
             */
            public void onImageFourClick(View v) {
                if (binding) return;
                if (ItemsAdapter.this.listener == null) return;
                int position = ItemViewHolder.this.getAdapterPosition();
                if (0 <= position && position < items.size()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!binding) {
                            listener.onItemRemoved(position);
                            }
                        }
                    }, 100);
                }
            }

            /**
             * After 100 ms this closes the panel if it is still open and reports the check action
             * for the position captured at the click.
             */
            public void onImageTwoClick(View v) {
                if (binding) return;
                if (ItemsAdapter.this.listener == null) return;
                int position = ItemViewHolder.this.getAdapterPosition();
                if (0 <= position && position < items.size()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!binding) {
                                Long itemId = items.get(position).getItem().getItemId();
                                if (expandedIds.contains(itemId)) {
                                    hideQuickAction(itemId, true);
                                }
                                listener.onItemChecked(position);
                            }
                        }
                    }, 100);
                }
            }
        }

        /**
         * Opens the panel to 40 dp and schedules it to close by itself after 8 seconds. The task
         * is kept in the container's tag, so a later open or hide can cancel it; any earlier task
         * is cancelled first, so only one timer exists per container.
         */
        private void expandQuickAction(Long itemId) {
            expandedIds.add(itemId);
            ViewAnimations.expandToDp(actionPanel.rootLayout, 40);
            container.removeCallbacks((Runnable) container.getTag(R.id.timer_expand_quick_action));
            final Runnable hideQuickActionTask = new Runnable() {
                @Override
                public void run() {
                    // The timer closes the panel only if the id is still expanded when it fires.
                    if (expandedIds.contains(itemId)) {
                        hideQuickAction(itemId, true);
                    }
                }
            };
            container.setTag(R.id.timer_expand_quick_action, hideQuickActionTask);
            container.postDelayed(hideQuickActionTask, 8000);
            // The edit tooltip is shown on the panel only the first time.
            if (tutorialHelper != null && context instanceof Activity) {
                if (!tutorialHelper.wasShown(EditItemTooltip.Id.EDIT_ITEM)) {
                    tutorialHelper.showTooltip(EditItemTooltip.Id.EDIT_ITEM, actionPanel.rootLayout);
                }
            }

        }

        /**
         * Forgets the id and cancels the pending auto-close. The panel then animates shut, or with
         * collapse false it is hidden at once; a tooltip already shown is hidden too.
         */
        private void hideQuickAction(Long hiddenId, boolean collapse) {
            expandedIds.remove(hiddenId);
            container.removeCallbacks((Runnable) container.getTag(R.id.timer_expand_quick_action));
            if (collapse) {
                ViewAnimations.collapse(actionPanel.rootLayout);
            } else {
                actionPanel.rootLayout.setVisibility(View.GONE);
            }
            if (tutorialHelper != null && context != null) {
                if (tutorialHelper.wasShown(EditItemTooltip.Id.EDIT_ITEM)) {
                    tutorialHelper.hideTooltip(EditItemTooltip.Id.EDIT_ITEM);
                }
            }
        }

        /**
         * Ignores positions outside the list. It builds new color and item view models for the row
         * and a fresh click listener, then applies them to the binding at once.
         */
        public void bind(final int position) {
            if (position < 0) return;
            if (items.size() <= position) return;
            ColorViewModel colorViewModel = new ColorViewModel(context);
            // バインディング変数: 27=color, 25=item, 21=clickListener
            viewBinding.setVariable(27, colorViewModel);
            // The holder's checked state mirrors whether the position is selected, not the item's
            // check box.
            setChecked(isSelected(position));
            colorViewModel.setSelected(context, isSelected(position));
            ListItem listItem = items.get(position);
            ShoppingItem2 shoppingItem = listItem.getItem();
            SettingsItemViewModel itemViewModel;
            float heuristicWeightLeft;
            float heuristicWeightRight;
            // Measured width shares are used only for layouts with separate name and total text,
            // and only when there is a description; every other row gets 0.8 and 0.2.
            if (viewBinding instanceof ExpandedListItemBindingBase) {
                TextWeights textWeights = computeTextWeights((ExpandedListItemBindingBase) viewBinding, shoppingItem);
                if (textWeights != null) {
                    heuristicWeightLeft = textWeights.leftWeight;
                    heuristicWeightRight = textWeights.rightWeight;
                } else {
                    heuristicWeightLeft = 0.8f;
                    heuristicWeightRight = 0.2f;
                }
            } else {
                heuristicWeightLeft = 0.8f;
                heuristicWeightRight = 0.2f;
            }
            // Select-mode styling is requested only when select mode is on and no drag is in
            // progress.
            itemViewModel = new SettingsItemViewModel(
                    context, shoppingItem.getQuantity(), shoppingItem.isChecked(),
                    shoppingItem.getTitle(), shoppingItem.getDescription(), shoppingItem.getUnit(), ShoppingItem2.formatNumber(shoppingItem.getPrice()),
                    heuristicWeightLeft, heuristicWeightRight, 1.0f, displaySettings,
                    appSettings.isAutoSortCheckedItem(),
                    !dragging && selectMode);
            viewBinding.setVariable(25, itemViewModel);
            // Before Lollipop the icons are tinted in code. The left icon uses the item's color
            // resource from its quantity, or the default label color when that is 0; the right
            // icon uses the theme's primary color. Alpha is forced to full in both, so a color
            // given without alpha still shows.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                int colorResId = listItem.getItem().getQuantity();
                int currentColor = ColorLabels.resolveColorId(context, R.color.color_label_default);
                if (colorResId != 0) {
                    currentColor = ColorLabels.resolveColor(context, colorResId);
                }
                currentColor |= 0xFF000000;
                iconLeft.setColorFilter(currentColor);
                int primaryColorRes = SettingsActivity.getCurrentPrimaryColorRes(context);
                int primaryColor = context.getResources().getColor(primaryColorRes) | 0xFF000000;
                iconRight.setColorFilter(primaryColor);
            }
            // Enlarges the check box's touch area inside the container.
            TouchAreaExpander.expandTouchArea(container, checkBox, 5, 92);
            viewBinding.setVariable(21, new ItemClickListener());
            // Applies the bindings now instead of on the next frame, so the row has the right
            // content when RecyclerView measures it.
            viewBinding.executePendingBindings();
        }
    }

    /**
     * Binds a recipe row. The two constructors map the grid and list bindings onto the same image
     * views; the grid layout has no badge.
     */
    public class RecipeViewHolder extends BaseViewHolder {

        public final ImageView thumbnail;
        private final ImageView titleView;
        private final ImageView overlay;
        private ImageView badge;
        public ViewDataBinding viewBinding;

        public RecipeViewHolder(ItemBindingBase binding) {
            super(binding.getRoot());
            this.viewBinding = binding;
            // In the grid binding thumbnail is thirdImageView, titleView is imageView and overlay
            // is secondaryImageView.
            thumbnail = binding.thirdImageView;
            titleView = binding.imageView;
            overlay = binding.secondaryImageView;
            this.badge = null;
        }

        public RecipeViewHolder(ListItemBaseBinding binding) {
            super(binding.getRoot());
            this.viewBinding = binding;
            // In the list binding thumbnail is the check box view, titleView is actionIconView and
            // overlay is iconView.
            thumbnail = binding.checkBox;
            titleView = binding.actionIconView;
            overlay = binding.iconView;
            this.badge = binding.removeIconView;
        }


        public class RecipeClickListener {
            public void onRecipeClick(View v) {}
            /**
             * As on item rows, pressing starts a drag and records the position; other actions are
             * not consumed.
             */
            public boolean onRecipeTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchActive = true;
                    dragHelper.startDrag(RecipeViewHolder.this);
                    setPendingPosition(RecipeViewHolder.this.getAdapterPosition());
                } else {
                    event.getAction();
                }
                return false;
            }

            /**
             * Outside select mode a tap opens the recipe screen; in select mode it toggles
             * selection. The listener is told the row changed in both cases.
             */
            public void onRecipeTap(View v) {
                if (binding) return;
                if (ItemsAdapter.this.listener == null) return;
                int position = RecipeViewHolder.this.getAdapterPosition();
                if (position < 0) return;
                long itemId = items.get(position).getItem().getItemId();
                if (!selectMode) {
                    openRecipe(items.get(position).getItem(), position);
                } else {
                    toggleSelection(position);
                }
                ListItem item = items.get(position);
                listener.onItemChanged(position, item);
            }

            /**
             * Records the position, then lets the listener decide whether the long press is
             * consumed.
             */
            public boolean onRecipeLongClick(View view) {
                if (binding) return false;
                if (listener == null) return false;
                int position = RecipeViewHolder.this.getAdapterPosition();
                if (position < 0) return false;
                ListItem item = items.get(position);
                long itemId = item.getItem().getItemId();
                setPendingPosition(position);
                return listener.onItemLongClick(position, item);
            }

            /**
             * Does nothing in select mode or during binding; the position is captured before the
             * 100 ms delay.
             */
            public void onRecipeShow(View v) {
                if (binding) return;
                if (listener == null) return;
                if (selectMode) return;
                final int position = RecipeViewHolder.this.getAdapterPosition();
                if (position < 0) return;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 100 ms the listener decides; only a true result shows the overlay.
                        // onRecipeHide below hides it on a true result.
                        if (listener.onItemSelect(position, false)) {
                        overlay.setVisibility(View.VISIBLE);
                        }
                    }
                },100);
            }

            /**
             * The mirror of onRecipeShow: it asks the listener with true and hides the overlay
             * when that returns true.
             */
            public void onRecipeHide(View v) {
                if (binding) return;
                if (listener == null) return;
                if (selectMode) return;
                final int position = RecipeViewHolder.this.getAdapterPosition();
                if (position < 0) return;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener.onItemSelect(position, true)) {
                        overlay.setVisibility(View.GONE);
                        }
                    }
                },100);
            }

            /**
             * Reports a tap on the row's more action after 100 ms, outside select mode only.
             */
            public void onRecipeMore(View v) {
                if (binding) return;
                if (listener == null) return;
                if (selectMode) return;
                final int position = RecipeViewHolder.this.getAdapterPosition();
                if (position < 0) return;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onItemTap(position);
                    }
                },100);
            }
        }

        /**
         * A null item opens nothing. An Activity context starts the screen for a result with the
         * recipe request code, so the result comes back to that activity; any other context starts
         * it without a result.
         */
        private void openRecipe( ShoppingItem2 item, int position) {
            if (item != null) {
                RecipeActivity.RecipeLaunchData launchData = new RecipeActivity.RecipeLaunchData(RecipeActivity.RecipeLaunchData.Source.MAIN, position, item);
                Intent intent = RecipeActivity.RecipeIntents.createIntent(context, launchData);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.startActivityForResult(intent, context.getResources().getInteger(R.integer.REQUEST_CODE_RECIPEACTIVITY));
                } else {
                    context.startActivity(intent);
                }
            }
        }
        /**
         * Ignores positions outside the list. It binds a link view model and a click listener,
         * loads the thumbnail, then applies selection state and bindings.
         */
        public void bind(int position) {
            if (position < 0) return;
            if (items.size() <= position) return;
            ColorViewModel colorViewModel = new ColorViewModel(context);
            // バインディング変数: 27=color, 25=item, 21=clickListener
            viewBinding.setVariable(27, colorViewModel);
            ShoppingItem2 shoppingItem = items.get(position).getItem();
            // Primary text is shown only in normal display mode, and then only in list mode or
            // while selecting. A grid outside select mode hides it.
            boolean showPrimaryText = ItemsAdapter.this.normalDisplay && !(!selectMode && gridMode);
            LinkItemViewModel viewModel = new LinkItemViewModel(
                    context, shoppingItem.getTitle(),
                    shoppingItem.getModel(), shoppingItem.isArchived(),
                    showPrimaryText, displaySettings, appSettings.isAutoSortCheckedItem()
            );
            viewBinding.setVariable(25, viewModel);
            // Glide loads the first non-empty of the image and the location into the thumbnail,
            // center-cropped.
            String imageSrc = ShoppingItem2.firstNonEmpty(shoppingItem.getImage(), shoppingItem.getLocation());
            com.bumptech.glide.Glide.with(context)
                    .load(imageSrc)
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                    .into(thumbnail);
            viewBinding.setVariable(21, new RecipeClickListener());
            // Selection sets both the checked state and the highlight, so the thumbnail's tint
            // follows the selection.
            setChecked(isSelected(position));
            setHighlighted(isSelected(position));
            viewBinding.executePendingBindings();
        }
        @Override
        public void setHighlighted(boolean highlighted) {
            super.setHighlighted(highlighted);
            if (highlighted) {
                int color = ViewStyles.getColor2(context, R.color.colorBaseViewSelected);
                ViewStyles.setCardOrBackgroundColor(thumbnail, color);
            } else {
                ViewStyles.clearDimming(thumbnail);
            }
        }

    }
    /**
     * Common base for both holder types: the row view's baseView child, the row's context, and a
     * checked flag that bind sets from the selection.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        protected Context context;
        protected final View baseView;
        protected boolean checked;
        public BaseViewHolder(View itemView) {
            super(itemView);
            baseView = itemView.findViewById(R.id.baseView);
            context = itemView.getContext();
            checked = false;
        }
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
        public boolean isChecked() {
            return checked;
        }
        /**
         * Colors baseView with the selected or the normal base color; layouts are expected to
         * contain a view with id baseView.
         */
        public void setHighlighted(boolean highlighted) {
            int colorId = highlighted ? R.color.colorBaseViewSelected : R.color.colorBaseView;
            int color;
            color = ViewStyles.getColor2(context, colorId);
            ViewStyles.setCardOrBackgroundColor(baseView, color);
        }

    }

}

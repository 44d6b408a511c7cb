/*
 * Keeps the item list shown for one shopping-list page, along with observable display state for
 * the screen. getItemDTOs and the reload and refresh methods all go through loadItemDTOs, which
 * records the page key, list type and display mode it loaded with. getItemDTOs uses those stored
 * values to decide whether its cached list is stale. The reload and refresh methods then call
 * requestDraw(1), so observers of getDrawRequest redraw. renumberAndSave writes the current
 * display order back through ShoppingStore.
 */
package jp.co.zalsario.shoppinglist.core2.viewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.core2.data.ShoppingDatabase;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortOrder;
import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;
import jp.co.zalsario.shoppinglist.core2.tooltip.SingleTooltipManager;

public final class ItemDTOsViewModel extends AndroidViewModel {

    public static final Companion Companion = new Companion();

    /**
     * Never assigned in the shown code, so it stays false, and gridLayoutDefault copies that
     * false.
     */
    private boolean defaultGridLayout;
    private MutableLiveData<Boolean> gridLayoutMode;
    private MutableLiveData<SortList> sortKeyList;
    private MutableLiveData<Integer> drawReq;
    private List<? extends ListItem> itemDTOs;
    private MutableLiveData<SingleTooltipManager.SingleTooltipStep> tooltip;
    private final boolean enabled;
    private final boolean gridLayoutDefault;
    private long key;
    private int listType;
    private ShoppingDatabase.ItemDisplayMode loadDispMode;

    /**
     * Starts with key -1, list type 5 and the normal display mode. A first getItemDTOs call still
     * loads, because itemDTOs is null.
     */
    public ItemDTOsViewModel(Application application) {
        super(application);
        enabled = true;
        gridLayoutDefault = defaultGridLayout;
        key = -1L;
        listType = 5;
        loadDispMode = ShoppingDatabase.ItemDisplayMode.ITEM_DISP_MODE_NORMAL;
    }

    /**
     * Stores the parameters before loading, so later comparisons in getItemDTOs see them as the
     * current page. The sort order comes from getSortKeyListValue. When the auto-sort preference
     * is on, the order is extended with SortOrder.COMPLETE.
     */
    private List<ListItem> loadItemDTOs(long key, int listType, ShoppingDatabase.ItemDisplayMode loadDispMode) {
        this.key = key;
        this.listType = listType;
        this.loadDispMode = loadDispMode;

        boolean autoSort = new AppPreferences(getApplication()).isAutoSortCheckedItem();
        // リスト種別にフラグ 4 が立っていない場合は通常表示モードで読み込む
        ShoppingDatabase.ItemDisplayMode curLoadDispMode = (listType & 4) == 0 ? ShoppingDatabase.ItemDisplayMode.ITEM_DISP_MODE_NORMAL : loadDispMode;
        if (autoSort) {
            SortList sortList = new SortList(getSortKeyListValue()).add(SortOrder.COMPLETE);
            // Counts checked records to find where the separator entry goes.
            ArrayList<ListItem> list = ShoppingStore.loadItemsForPage(getApplication(), key, listType, curLoadDispMode, sortList);
            int chkItemCount = 0;
            for (ListItem e : list) {
                ShoppingItem2 rec = e.getItem();
                if (rec.isChecked()) {
                    chkItemCount++;
                }
            }
            // チェック済みアイテムの前に項目を挿入
            if (chkItemCount > 0) {
                // The entry goes at size minus the checked count. For example, 5 items with 2
                // checked puts it at index 3, ahead of the last two entries.
                list.add(list.size() - chkItemCount, new ListItem(33554432));
            }
            return list;
        }
        return ShoppingStore.loadItemsForPage(getApplication(), key, listType, curLoadDispMode, getSortKeyListValue());
    }

    private SortList createDefaultSortKeyList() {
        return new SortList();
    }

    /**
     * On the first call the list is loaded, and loadItemDTOs stores the same arguments, so the
     * second check then finds no change and does not load again. Later calls reload only when key,
     * list type or mode differ from the last load. Otherwise they return the cached list.
     */
    public final List<ListItem> getItemDTOs(long key, int listType, ShoppingDatabase.ItemDisplayMode loadDispMode) {
        if (itemDTOs == null) {
            itemDTOs = loadItemDTOs(key, listType, loadDispMode);
        }
        if (this.key != key || this.listType != listType || this.loadDispMode != loadDispMode) {
            itemDTOs = loadItemDTOs(key, listType, loadDispMode);
        }
        return (List<ListItem>) itemDTOs;
    }

    /**
     * Returns this for chaining. setValue is the main-thread LiveData update, so this must run on
     * the main thread.
     */
    public final ItemDTOsViewModel requestDraw(int drawReqVal) {
        if (drawReq == null) {
            drawReq = new MutableLiveData<>();
        }
        drawReq.setValue(drawReqVal);
        return this;
    }

    public final ItemDTOsViewModel setSortKeyList(SortList list) {
        if (sortKeyList == null) {
            sortKeyList = new MutableLiveData<>();
        }
        sortKeyList.setValue(list);
        return this;
    }

    /**
     * Changes only the stored mode without reloading. A later getItemDTOs with this same mode then
     * keeps the cached list, while refreshItemDTOs reloads with it.
     */
    public final void setLoadDispMode(ShoppingDatabase.ItemDisplayMode loadDispMode) {
        this.loadDispMode = loadDispMode;
    }

    public final void setTooltip(SingleTooltipManager.SingleTooltipStep step) {
        if (tooltip == null) {
            tooltip = new MutableLiveData<>();
        }
        tooltip.setValue(step);
    }

    public final void setGridLayoutMode(boolean mode) {
        if (gridLayoutMode == null) {
            gridLayoutMode = new MutableLiveData<>();
        }
        gridLayoutMode.setValue(mode);
    }

    /**
     * Replaces the remembered page parameters and list in one step, then asks observers to draw.
     */
    public final ItemDTOsViewModel reloadItemDTOs(long key, int listType, ShoppingDatabase.ItemDisplayMode itemDispMode) {
        if (itemDTOs == null) {
            itemDTOs = new ArrayList<>();
        }
        this.key = key;
        this.listType = listType;
        loadDispMode = itemDispMode;
        itemDTOs = loadItemDTOs(key, listType, itemDispMode);
        requestDraw(1);
        return this;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * When nothing has been set, a fresh empty SortList is returned each call and is not stored
     * back.
     */
    public final SortList getSortKeyListValue() {
        if (sortKeyList == null) {
            sortKeyList = new MutableLiveData<>();
        }
        SortList value = sortKeyList.getValue();
        return value == null ? createDefaultSortKeyList() : value;
    }

    public final LiveData<Integer> getDrawRequest() {
        if (drawReq == null) {
            drawReq = new MutableLiveData<>();
        }
        return drawReq;
    }

    public final MutableLiveData<Boolean> getGridLayoutMode() {
        if (gridLayoutMode == null) {
            gridLayoutMode = new MutableLiveData<>();
        }
        return gridLayoutMode;
    }

    public final boolean isGridLayoutMode() {
        if (gridLayoutMode == null) {
            gridLayoutMode = new MutableLiveData<>();
        }
        Boolean value = gridLayoutMode.getValue();
        // Falls back to gridLayoutDefault, which is false, when no mode has been set.
        return value != null ? value.booleanValue() : gridLayoutDefault;
    }

    public final ItemDTOsViewModel refreshItemDTOs() {
        if (itemDTOs == null) {
            itemDTOs = new ArrayList<>();
        }
        // Reloads using the parameters stored by the last load, or the constructor's initial ones
        // if nothing has loaded yet.
        itemDTOs = loadItemDTOs(key, listType, loadDispMode);
        requestDraw(1);
        return this;
    }

    // 表示順に従って、IDを修正します
    // IDが変更になった場合、DBに保存します
    public final ItemDTOsViewModel renumberAndSave() {
        // Does nothing when no list has been loaded. Ids are assigned 1, 2, 3… in list order. For
        // example, items with ids 1, 3, 2 become 1, 2, 3, and the second and third are marked.
        if (itemDTOs != null) {
            ArrayList<ListItem> changedItems = new ArrayList<>();
            long id = 1L;
            for (ListItem item : itemDTOs) {
                ShoppingItem2 rec = item.getItem();
                if (rec.getListId() != id) {
                    ShoppingItem2 changedRec = item.getItem();
                    changedRec.setListId(id);
                    // The purchased mark makes updateRecord write the new order (column 1) and
                    // puts this item in the save set below.
                    item.setPurchased(true);
                }
                // フラグの立っている DTO を保存対象にする
                if (item.isChecked() || item.isPurchased() || item.isHidden()) {
                    // Items that were already checked or hidden are saved even when their id did
                    // not change.
                    changedItems.add(item);
                }
                id += 1L;
            }
            // Skips the store call entirely when nothing is flagged.
            if (!changedItems.isEmpty()) {
                ShoppingStore.saveItems(getApplication(), changedItems);
            }
        }
        return this;
    }

    public final MutableLiveData<SingleTooltipManager.SingleTooltipStep> getTooltip() {
        if (tooltip == null) {
            tooltip = new MutableLiveData<>();
        }
        return tooltip;
    }

    /**
     * Has only a private constructor and no members, so the Companion field is its sole instance.
     */
    public static final class Companion {
        private Companion() {}
    }
}

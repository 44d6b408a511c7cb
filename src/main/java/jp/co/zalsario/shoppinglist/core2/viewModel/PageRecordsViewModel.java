/*
 * Caches the list of pages (ShoppingList3 records) in LiveData, plus a per-page sort-key map. It
 * also keeps two lookups derived from the page list, one by id to record and one by id to tab
 * index. The page list loads from ShoppingStore the first time getPageRecord or
 * getPageRecordsLiveData needs it. The two lookups are rebuilt only when updatePageRecordIds or
 * updatePageTabPositions is called, so they can lag behind setPageRecords or loadPageRecords until
 * then.
 */
package jp.co.zalsario.shoppinglist.core2.viewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;

public final class PageRecordsViewModel extends AndroidViewModel {
    private MutableLiveData<ArrayList<ShoppingList3>> pageRecords;
    private HashMap<Long, ShoppingList3> pageRecordIds;
    private HashMap<Long, Integer> pageTabPositions;
    private HashMap<Long, SortList> pageSortKeyLists;

    public PageRecordsViewModel(Application application) {
        super(application);
    }

    /**
     * Builds the position map only on the first call. Afterwards it returns the stored map's
     * entry, which is null for an id not in the list.
     */
    public final Integer getPageTabPosition(long pageId) {
        if (pageTabPositions == null) {
            pageTabPositions = new HashMap<>();
            updatePageTabPositions();
        }
        return pageTabPositions.get(pageId);
    }

    /**
     * Returns null for a negative index, an empty or unset list, or an index past the end. For
     * example, with 3 records, position 3 gives null.
     */
    public final ShoppingList3 getPageRecord(int position) {
        if (pageRecords == null) {
            pageRecords = new MutableLiveData<>();
            loadPageRecords();
        }
        if (position >= 0) {
            Collection<ShoppingList3> records = pageRecords.getValue();
            if (records != null && !records.isEmpty()) {
                if (pageRecords.getValue().size() > position) {
                    return pageRecords.getValue().get(position);
                }
            }
        }
        return null;
    }

    public final void setPageSortKeyList(long pageId, SortList sortKeyList) {
        if (pageSortKeyLists == null) {
            pageSortKeyLists = new HashMap<>();
        }
        pageSortKeyLists.put(pageId, sortKeyList);
    }

    /**
     * Does not refresh the id or tab-position maps; call the update methods afterward.
     */
    public final void setPageRecords(ArrayList<ShoppingList3> newPageRecords) {
        if (pageRecords == null) {
            pageRecords = new MutableLiveData<>();
        }
        pageRecords.setValue(newPageRecords);
    }

    public final MutableLiveData<ArrayList<ShoppingList3>> getPageRecordsLiveData() {
        if (pageRecords == null) {
            pageRecords = new MutableLiveData<>();
            loadPageRecords();
        }
        return pageRecords;
    }

    /**
     * Always reloads from the store and replaces the LiveData value, using list type 5 and the
     * display string of an empty SortList.
     */
    public final void loadPageRecords() {
        if (pageRecords == null) {
            pageRecords = new MutableLiveData<>();
        }
        ArrayList<ShoppingList3> recList = ShoppingStore.loadPagesByName(getApplication(), 5, new SortList().toDisplayString(), false);
        pageRecords.setValue(recList);
    }

    /**
     * Rebuilds from scratch after clearing. If two records share an id, the later one wins.
     */
    public final void updatePageRecordIds() {
        if (pageRecordIds == null) {
            pageRecordIds = new HashMap<>();
        }
        pageRecordIds.clear();
        ArrayList<ShoppingList3> list = getPageRecordsLiveData().getValue();
        if (list != null) {
            for (ShoppingList3 page : list) {
                pageRecordIds.put(page.getId(), page);
            }
        }
    }

    public final HashMap<Long, ShoppingList3> getPageRecordIds() {
        if (pageRecordIds == null) {
            pageRecordIds = new HashMap<>();
        }
        return pageRecordIds;
    }

    // pageRecords の並び順をページIDごとに pageTabPositions に登録します
    public final void updatePageTabPositions() {
        if (pageTabPositions == null) {
            pageTabPositions = new HashMap<>();
        }
        pageTabPositions.clear();
        ArrayList<ShoppingList3> list = getPageRecordsLiveData().getValue();
        if (list != null) {
            int index = 0;
            for (ShoppingList3 page : list) {
                pageTabPositions.put(page.getId(), index);
                index++;
            }
        }
    }

    public final HashMap<Long, Integer> getPageTabPositions() {
        if (pageTabPositions == null) {
            pageTabPositions = new HashMap<>();
        }
        return pageTabPositions;
    }

    public final void clearPageSortKeyLists() {
        if (pageSortKeyLists == null) {
            pageSortKeyLists = new HashMap<>();
        }
        pageSortKeyLists.clear();
    }

    public final HashMap<Long, SortList> getPageSortKeyLists() {
        if (pageSortKeyLists == null) {
            pageSortKeyLists = new HashMap<>();
        }
        return pageSortKeyLists;
    }
}

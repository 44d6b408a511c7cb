/*
 * Groups ListEntry objects under one item id in a SparseArray keyed by bind position, and parcels
 * that array after the base id. The list constructor derives each key from the item's list id and
 * a start offset, and PageSetRegistry stores whole PageSets by entry position.
 */
package jp.co.zalsario.shoppinglist.core2.list;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.List;

import jp.co.zalsario.shoppinglist.core2.data.ListEntry;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;

public class PageSet extends BaseEntry {
    /**
     * In the list constructor each key equals the position given to the ListEntry stored under it.
     */
    SparseArray<ListEntry> pages;

    public static final Creator<PageSet> CREATOR = new Creator<PageSet>() {
        @Override
        public PageSet createFromParcel(Parcel in) {
            return new PageSet(in);
        }

        @Override
        public PageSet[] newArray(int size) {
            return new PageSet[size];
        }
    };

    public PageSet(int itemId, SparseArray<ListEntry> pages) {
        super(itemId);
        this.pages = pages;
    }

    public PageSet() {
        pages = new SparseArray<>();
    }


    /**
     * Each item is keyed by its order (getListId) minus one plus startPosition. For example, order 3 with
     * startPosition 10 gives key 12.
     */
    public PageSet(int itemId, List<ListItem> items, int startPosition) {
        super(itemId);
        pages = new SparseArray<>();

        for (ListItem item : items) {
            // The list id is narrowed to int before the offset is added.
            int bindPos = (int) item.getItem().getListId() - 1 + startPosition;
            // append is fastest when keys arrive in ascending order, but SparseArray still places
            // a smaller key correctly, and an equal key replaces the earlier entry, so two items
            // with the same list id keep only the last one.
            pages.append(bindPos, new ListEntry(bindPos, item));
        }
    }

    protected PageSet(Parcel in) {
        super(in);
        // Reads back what writeToParcel wrote after the base id, loading the ListEntry values with
        // ListEntry's class loader.
        pages = in.readSparseArray(ListEntry.class.getClassLoader());
    }

    public SparseArray<ListEntry> getPages() {
        return pages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSparseArray(pages);
    }

}

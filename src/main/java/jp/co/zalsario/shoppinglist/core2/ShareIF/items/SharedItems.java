/*
 * Keeps a process-wide list of items shared into the app, after marking which of them already
 * exist as pages in a stored list. updateItems gathers the item names and loads the pages with
 * those names from ShoppingStore for the given list id. Each item whose name matches a loaded page
 * gets matched set and takes that page's id. SharedItem wraps a ShoppingList3 and its
 * ShoppingItem2 options and can travel through a Parcel, where reads must follow the order of
 * writes.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;

public class SharedItems {
    /**
     * Shared by every caller and replaced as a whole by updateItems, never merged.
     */
    public static List<SharedItem> sharedItems = new ArrayList<>();

    public static void updateItems(Context context, int listId, ArrayList<SharedItem> items) {
        // A null list leaves the previous contents in place.
        if (items != null) {
            // The items are changed in place before being published, so readers of sharedItems see
            // the matched flags and page ids.
            applyItemInfo(context, items, listId);
            SharedItems.sharedItems = items;
        }
    }

    private static void applyItemInfo(Context context, ArrayList<SharedItem> items, int listId) {
        ArrayList<String> names = new ArrayList<>();

        for (SharedItem item : items) {
            names.add(item.item.getName());
        }

        HashMap<String, ShoppingList3> matchedItems = new HashMap<>();

        ArrayList<ShoppingList3> pages = ShoppingStore.loadPagesByNames(context, listId, names);
        if (pages.size() > 0) {
            for (ShoppingList3 page : pages) {
                // Keyed by name, so if two pages share a name, the later one in the returned list
                // wins.
                matchedItems.put(page.getName(), page);
            }
        }

        // Items with no page of the same name keep matched false and their own id; items sharing a
        // name all get the same page id.
        for (SharedItem item : items) {
            ShoppingList3 matchedItem = matchedItems.get(item.item.getName());
            if (matchedItem != null) {
                item.matched = true;
                item.item.setId(matchedItem.getId());
            }
        }
    }

    public static class SharedItem implements Parcelable {

        public ShoppingList3 item;
        public ArrayList<ShoppingItem2> options;

        public boolean selected = false;
        public boolean matched = false;
        public boolean checked = false;

        /**
         * Reads the three flag bytes, then the item, then the options list, mirroring
         * writeToParcel; changing one order without the other corrupts every field after it.
         */
        protected SharedItem(Parcel in) {
            selected = in.readByte() != 0;
            matched = in.readByte() != 0;
            checked = in.readByte() != 0;
            item = in.readParcelable(getClass().getClassLoader());
            options = new ArrayList<ShoppingItem2>();
            in.readList(options, getClass().getClassLoader());
        }

        public SharedItem(ShoppingList3 item, ArrayList<ShoppingItem2> options) {
            super();
            this.item = item;
            // A null options list becomes empty, so this constructor never leaves options null.
            if (options == null) {
                this.options = new ArrayList<ShoppingItem2>();
            } else {
                this.options = options;
            }
        }

        /**
         * Builds the option count followed by a label: 3 options give "3" plus the plural string,
         * and 0 or 1 option gives the count plus the singular string. Null options give only the
         * zero-item string with no number.
         */
        public String summarize(Context context) {
            StringBuilder builder = new StringBuilder();
            int res = R.string.plain_text_activity_help_0_item;
            if (options == null) {
                res = R.string.plain_text_activity_help_0_item;
            } else if (options.size() > 1) {
                builder.append(Integer.toString(options.size()));
                res = R.string.plain_text_activity_help_items;
            } else {
                builder.append(Integer.toString(options.size()));
                res = R.string.plain_text_activity_help_item;
            }
            builder.append(context.getString(res));
            return builder.toString();
        }

        public static final Creator<SharedItem> CREATOR = new Creator<SharedItem>() {
            @Override
            public SharedItem createFromParcel(Parcel in) {
                return new SharedItem(in);
            }

            @Override
            public SharedItem[] newArray(int size) {
                return new SharedItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            // Needs item to be non-null, since it calls getName on it directly.
            return item.getName();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (selected ? 1 : 0));
            dest.writeByte((byte) (matched ? 1 : 0));
            dest.writeByte((byte) (checked ? 1 : 0));
            dest.writeParcelable(item, flags);
            dest.writeList(options);
        }
    }
}

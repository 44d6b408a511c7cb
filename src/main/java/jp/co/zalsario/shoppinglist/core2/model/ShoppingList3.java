/*
 * Holds one shopping list's id, category, name, sort position, item count and visibility, and
 * carries it between a Cursor row, a Parcel and copies. Cursor columns are named by
 * StringTable.decodePart 0 to 5, and writeToParcel and the Parcel constructor share one field
 * order. Two static helpers turn a list of these into parallel name and id lists.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class ShoppingList3 implements Parcelable {
    protected long id;
    protected long categoryId;
    protected String name;
    protected int sortIndex;
    protected int itemCount;
    protected boolean visible;

    public ShoppingList3() {
        this.id = 0L;
        this.categoryId = 0L;
        this.name = "";
        this.sortIndex = 1;
        this.itemCount = 0;
        this.visible = false;
    }

    public ShoppingList3(long id, long categoryId, String name, int sortIndex, int itemCount) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.sortIndex = sortIndex;
        this.itemCount = itemCount;
        // Visibility isn't a parameter, so lists built this way start hidden.
        this.visible = false;
    }

    public ShoppingList3(Cursor cursor) {
        this.loadFromCursor(cursor);
    }

    public ShoppingList3(ShoppingList3 source) {
        this.id = source.id;
        this.categoryId = source.categoryId;
        // The source's name must not be null, or new String throws NullPointerException. A NULL
        // name column read by loadFromCursor leaves name null.
        this.name = new String(source.name);
        this.sortIndex = source.sortIndex;
        this.itemCount = source.itemCount;
        this.visible = source.visible;
    }

    public long getId() {
        return this.id;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void loadFromCursor(Cursor cursor) {
        // The cursor must be on a row. id is read with a plain getLong, while the other numbers
        // and visibility go through CursorUtils with 0, 1 or StringTable.enabled as the fallback
        // argument; 0 and 1 match the no-argument constructor.
        this.id = cursor.getLong(cursor.getColumnIndex(StringTable.decodePart(0)));
        this.categoryId = CursorUtils.getLongOrDefault(cursor, cursor.getColumnIndex(StringTable.decodePart(1)), 0L);
        this.name = cursor.getString(cursor.getColumnIndex(StringTable.decodePart(2)));
        this.sortIndex = CursorUtils.getIntOrDefault(cursor, cursor.getColumnIndex(StringTable.decodePart(3)), 1);
        this.itemCount = CursorUtils.getIntOrDefault(cursor, cursor.getColumnIndex(StringTable.decodePart(4)), 0);
        this.visible = CursorUtils.getBooleanOrDefault(cursor, cursor.getColumnIndex(StringTable.decodePart(5)), StringTable.enabled);
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return this.name;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // Field order here must match the Parcel constructor line for line.
        out.writeLong(this.id);
        out.writeLong(this.categoryId);
        out.writeString(this.name);
        out.writeInt(this.sortIndex);
        out.writeInt(this.itemCount);
        out.writeByte((byte)(this.visible?1:0));
    }

    protected ShoppingList3(Parcel in) {
        this.id = in.readLong();
        this.categoryId = in.readLong();
        this.name = in.readString();
        this.sortIndex = in.readInt();
        this.itemCount = in.readInt();
        // Any nonzero byte means visible.
        this.visible = in.readByte() != 0;
    }

    public static final Creator<ShoppingList3> CREATOR = new Creator() {
        public ShoppingList3 createFromParcel(Parcel in) {
            return new ShoppingList3(in);
        }

        public ShoppingList3[] newArray(int size) {
            return new ShoppingList3[size];
        }
    };

    public static ArrayList<String> namesOf(ArrayList<ShoppingList3> lists) {
        ArrayList names = new ArrayList();
        // Keeps input order, so names.get(i) and idsOf(lists).get(i) describe the same list. A
        // null name is added as null, and an empty input gives an empty list.
        Iterator iterator = lists.iterator();

        while(iterator.hasNext()) {
            ShoppingList3 list = (ShoppingList3)iterator.next();
            names.add(list.getName());
        }

        return names;
    }

    public static ArrayList<Long> idsOf(ArrayList<ShoppingList3> lists) {
        ArrayList ids = new ArrayList();
        Iterator iterator = lists.iterator();

        while(iterator.hasNext()) {
            ShoppingList3 list = (ShoppingList3)iterator.next();
            // Each id is boxed into a Long.
            ids.add(Long.valueOf(list.getId()));
        }

        return ids;
    }
}

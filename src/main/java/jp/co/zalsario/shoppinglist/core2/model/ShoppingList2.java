/*
 * A shopping list row with id, name, and creation and update times. It is built from defaults,
 * from a cursor row using ShoppingListColumns indices 0 to 3, or from a Parcel. It mirrors
 * ShoppingItem without the memo, and writeToParcel and the Parcel constructor share one field
 * order.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingList2 extends BaseModel implements Parcelable {

    protected long rowId;

    protected String name;

    /**
     * Set to 0 for a new list or when the cursor value is NULL, via CursorUtils.getLongOrDefault.
     */
    protected long createdAt;

    protected long updatedAt;

    public ShoppingList2() {
        resetDefaults();
    }

    public ShoppingList2(Cursor cursor) {
        loadFromCursor(cursor);
    }

    protected ShoppingList2(Parcel in) {
        rowId = in.readLong();
        name = in.readString();
        createdAt = in.readLong();
        updatedAt = in.readLong();
    }

    /**
     * Reads the current row; the id and name have no NULL fallback.
     */
    public void loadFromCursor(Cursor cursor) {
        rowId = cursor.getLong(cursor.getColumnIndex(ShoppingListColumns.getColumnName(0)));
        name = cursor.getString(cursor.getColumnIndex(ShoppingListColumns.getColumnName(1)));
        createdAt = CursorUtils.getLongOrDefault(cursor, cursor.getColumnIndex(ShoppingListColumns.getColumnName(2)), 0);
        updatedAt = CursorUtils.getLongOrDefault(cursor, cursor.getColumnIndex(ShoppingListColumns.getColumnName(3)), 0);
    }

    public void resetDefaults() {
        rowId = 0;
        // The default name is the current local time text from currentTimestamp, so two lists
        // reset within the same second get the same name.
        name = currentTimestamp();
        createdAt = 0;
        updatedAt = 0;
    }

    public long getRowId() {
        return rowId;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rowId);
        dest.writeString(name);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
    }

    public static final Parcelable.Creator<ShoppingList2> CREATOR = new Parcelable.Creator<ShoppingList2>() {
        @Override
        public ShoppingList2 createFromParcel(Parcel in) {
            return new ShoppingList2(in);
        }

        @Override
        public ShoppingList2[] newArray(int size) {
            return new ShoppingList2[size];
        }
    };
}

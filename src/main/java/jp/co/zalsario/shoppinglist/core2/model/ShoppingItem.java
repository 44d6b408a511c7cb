/*
 * A shopping item row with id, name, creation and update times, and a memo. It is filled from
 * defaults, from a cursor row through ShoppingItemColumns indices 0 to 4, or from a Parcel. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so adding a
 * field means changing both.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingItem extends BaseModel implements Parcelable {

    protected long rowId;

    protected String name;

    /**
     * Timestamps are longs that default to 0 for a new item or when the cursor column is NULL.
     */
    protected long createdAt;

    protected long updatedAt;

    protected String memo;

    public ShoppingItem() {
        resetDefaults();
    }

    /**
     * Does not call resetDefaults, so every field comes from the current cursor row.
     */
    public ShoppingItem(Cursor cursor) {
        loadFromCursor(cursor);
    }

    protected ShoppingItem(Parcel in) {
        rowId = in.readLong();
        name = in.readString();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        memo = in.readString();
    }

    public void loadFromCursor(Cursor cursor) {
        rowId = cursor.getLong(cursor.getColumnIndex(ShoppingItemColumns.getColumnName(0)));
        name = cursor.getString(cursor.getColumnIndex(ShoppingItemColumns.getColumnName(1)));
        createdAt = CursorUtils.getLongOrDefault(cursor, cursor.getColumnIndex(ShoppingItemColumns.getColumnName(2)), 0);
        updatedAt = CursorUtils.getLongOrDefault(cursor, cursor.getColumnIndex(ShoppingItemColumns.getColumnName(3)), 0);
        memo = cursor.getString(cursor.getColumnIndex(ShoppingItemColumns.getColumnName(4)));
    }

    public void resetDefaults() {
        rowId = 0;
        // Whenever defaults are set, the name becomes the current local time, formatted by
        // currentTimestamp as year-month-day hour:minute:second.
        name = currentTimestamp();
        createdAt = 0;
        updatedAt = 0;
        memo = "";
    }

    public String getMemo() {
        return memo;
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
        dest.writeString(memo);
    }

    public static final Parcelable.Creator<ShoppingItem> CREATOR = new Parcelable.Creator<ShoppingItem>() {
        @Override
        public ShoppingItem createFromParcel(Parcel in) {
            return new ShoppingItem(in);
        }

        @Override
        public ShoppingItem[] newArray(int size) {
            return new ShoppingItem[size];
        }
    };
}

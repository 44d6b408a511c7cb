/*
 * A category row with id, parent id, name and sort order, built three ways: from empty defaults,
 * from a database cursor row, or from a Parcel. Column names come from CategoryColumns by index.
 * writeToParcel writes the fields in the same order the Parcel constructor reads them, so the two
 * must change together.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class Category extends BaseModel implements Parcelable {

    protected long rowId;
    /**
     * Set to -1 for no parent, both by resetDefaults and when the cursor column is NULL.
     */
    protected long parentId;
    protected String name;
    protected int sortOrder;

    public Category() {
        resetDefaults();
    }

    /**
     * Fields come only from the cursor's current row; resetDefaults is not called first.
     */
    public Category(Cursor cursor) {
        loadFromCursor(cursor);
    }

    protected Category(Parcel in) {
        rowId = in.readLong();
        parentId = in.readLong();
        name = in.readString();
        sortOrder = in.readInt();
    }

    /**
     * Reads the row the cursor is positioned on; moving the cursor is left to the caller.
     */
    public void loadFromCursor(Cursor cursor) {
        rowId = cursor.getLong(cursor.getColumnIndex(CategoryColumns.getColumnName(0)));
        parentId = CursorUtils.getLongOrDefault(cursor, cursor.getColumnIndex(CategoryColumns.getColumnName(1)), -1);
        name = cursor.getString(cursor.getColumnIndex(CategoryColumns.getColumnName(2)));
        // The sort order column is optional in the query result.
        sortOrder = Arrays.asList(cursor.getColumnNames()).contains(CategoryColumns.getColumnName(3)) ? cursor.getInt(cursor.getColumnIndex(CategoryColumns.getColumnName(3))) : 0;
    }

    public void resetDefaults() {
        rowId = 0;
        parentId = -1;
        name = "";
        sortOrder = 0;
    }

    public long getRowId() {
        return rowId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rowId);
        dest.writeLong(parentId);
        dest.writeString(name);
        dest.writeInt(sortOrder);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}

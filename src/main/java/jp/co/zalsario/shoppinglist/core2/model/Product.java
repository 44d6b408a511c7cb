/*
 * A product row with id, category id and name, built from defaults, from a cursor row via
 * ProductColumns indices 0 to 2, or from a Parcel. The Parcel write order of rowId, categoryId and
 * name must match the constructor's read order.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Product extends BaseModel implements Parcelable {

    protected long rowId;
    /**
     * Set to 0 both in the no-argument constructor and when the cursor column is NULL, unlike
     * Category, whose missing parent is -1.
     */
    protected long categoryId;
    protected String name;

    public Product() {
        rowId = 0;
        categoryId = 0;
        name = "";
    }

    public Product(Cursor cursor) {
        loadFromCursor(cursor);
    }

    protected Product(Parcel in) {
        rowId = in.readLong();
        categoryId = in.readLong();
        name = in.readString();
    }

    /**
     * Only categoryId is guarded against NULL; the id and name are read directly from the current
     * row.
     */
    public void loadFromCursor(Cursor cursor) {
        rowId = cursor.getLong(cursor.getColumnIndex(ProductColumns.getColumnName(0)));
        categoryId = CursorUtils.getLongOrDefault(cursor, cursor.getColumnIndex(ProductColumns.getColumnName(1)), 0);
        name = cursor.getString(cursor.getColumnIndex(ProductColumns.getColumnName(2)));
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
        dest.writeLong(categoryId);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}

/*
 * A lighter category view that holds only the name and sort order. It is filled from defaults,
 * from a cursor row using CategoryColumns indices 2 and 3, or from a Parcel. writeToParcel writes
 * the name and then the sort order, the order in which the Parcel constructor reads them back.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class CategorySummary extends BaseModel implements Parcelable {
    protected String name;
    protected int sortOrder;

    public CategorySummary() {
        resetDefaults();
    }

    /**
     * Sets fields only from the cursor's current row; resetDefaults is not applied beforehand.
     */
    public CategorySummary(Cursor cursor) {
        loadFromCursor(cursor);
    }

    protected CategorySummary(Parcel in) {
        name = in.readString();
        sortOrder = in.readInt();
    }

    /**
     * Sort order falls back to 0 in two cases: the column is absent from the result, or it is
     * present but NULL, through CursorUtils.getIntOrDefault.
     */
    public void loadFromCursor(Cursor cursor) {
        name = cursor.getString(cursor.getColumnIndex(CategoryColumns.getColumnName(2)));
        // The sort order column is optional in the query result.
        sortOrder = Arrays.asList(cursor.getColumnNames()).contains(CategoryColumns.getColumnName(3)) ? CursorUtils.getIntOrDefault(cursor, cursor.getColumnIndex(CategoryColumns.getColumnName(3)), 0) : 0;
    }

    public void resetDefaults() {
        name = "";
        sortOrder = 0;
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
        dest.writeString(name);
        dest.writeInt(sortOrder);
    }

    public static final Parcelable.Creator<CategorySummary> CREATOR = new Parcelable.Creator<CategorySummary>() {
        @Override
        public CategorySummary createFromParcel(Parcel in) {
            return new CategorySummary(in);
        }

        @Override
        public CategorySummary[] newArray(int size) {
            return new CategorySummary[size];
        }
    };
}

/*
 * An id and label pair, read from columns 0 and 1 of CommonColumns or restored from a Parcel.
 * writeToParcel writes rowId and then label, matching the read order in the Parcel constructor.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class LabeledItem extends BaseModel implements Parcelable {

    protected long rowId;
    protected String label;

    /**
     * Defaults are 0 and an empty label; this class has no resetDefaults.
     */
    public LabeledItem() {
        rowId = 0;
        label = "";
    }

    public LabeledItem(Cursor cursor) {
        loadFromCursor(cursor);
    }

    protected LabeledItem(Parcel in) {
        rowId = in.readLong();
        label = in.readString();
    }

    /**
     * Reads the cursor's current row with no NULL handling, unlike the CursorUtils-based reads in
     * the other models.
     */
    public void loadFromCursor(Cursor cursor) {
        rowId = cursor.getLong(cursor.getColumnIndex(CommonColumns.getColumnName(0)));
        label = cursor.getString(cursor.getColumnIndex(CommonColumns.getColumnName(1)));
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
        dest.writeString(label);
    }

    public static final Parcelable.Creator<LabeledItem> CREATOR = new Parcelable.Creator<LabeledItem>() {
        @Override
        public LabeledItem createFromParcel(Parcel in) {
            return new LabeledItem(in);
        }

        @Override
        public LabeledItem[] newArray(int size) {
            return new LabeledItem[size];
        }
    };

}

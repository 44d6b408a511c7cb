package jp.co.zalsario.shoppinglist.core2.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;

/**
 * RecordHolder
 *
 */
public class RecordHolder implements Parcelable {

    /** record.  */
    protected ShoppingList3 record;

    /**
     * コンストラクタ.
     *
     */
    public RecordHolder() {
        // A fresh, empty record is created, so getRecord never returns null for this constructor.
        super();
        record = new ShoppingList3();
    }

    /**
     * コンストラクタ.
     * @param cursor cursor
     */
    public RecordHolder(Cursor cursor) {
        super();
        record = new ShoppingList3();
        // The record is filled from the cursor as it stands when this constructor runs.
        record.loadFromCursor(cursor);
    }
    /**
     * コンストラクタ.
     *
     */
    public RecordHolder(RecordHolder record) {
        super();
        // The record object is shared with the source holder, not copied.
        this.record = record.record;
    }

    /**
     * record.
     * @return record
     */
    public ShoppingList3 getRecord() {
        return record;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May
     *              be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(record, flags);
    }

    protected RecordHolder(Parcel in) {
        // The class loader is taken from ShoppingList3 so the nested Parcelable can be resolved.
        record = in.readParcelable(ShoppingList3.class.getClassLoader());
    }

    public static final Parcelable.Creator<RecordHolder> CREATOR = new Parcelable.Creator<RecordHolder>() {
        @Override
        public RecordHolder createFromParcel(Parcel in) {
            return new RecordHolder(in);
        }

        @Override
        public RecordHolder[] newArray(int size) {
            return new RecordHolder[size];
        }
    };
}

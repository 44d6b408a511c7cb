package jp.co.zalsario.shoppinglist.core2.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * ItemRecord.
 *
 */
public class ItemRecord  extends RecordHolder {
    /** urgent.  */
    protected boolean urgent = false;
    /** done.  */
    protected boolean done = false;
    /** sortIndex.  */
    protected int sortIndex = 0;
    /** priority.  */
    protected int priority = 0;
    /** count.  */
    protected int count = 0;
    /** name.  */
    protected String name = "";
    /** memo.  */
    protected String memo = "";

    /**
     * コンストラクタ.
     *
     */
    public ItemRecord() {
        super();
        // Repeats the field initializers so that every constructor path starts from the same
        // defaults.
        initDefaults();
    }

    /**
     * コンストラクタ.
     * @param cursor cursor
     */
    public ItemRecord(Cursor cursor) {
        super(cursor);
        initDefaults();
    }

    /**
     * コンストラクタ.
     *
     */
    public ItemRecord(RecordHolder record) {
        super(record);
        // The subclass fields are reset even when the argument is an ItemRecord. Only the shared
        // record is carried over from it.
        initDefaults();
    }

    private void initDefaults() {
        this.urgent = false;
        this.done = false;
        this.sortIndex = 0;
        this.priority = 0;
        this.count = 0;
        this.name = "";
        this.memo = "";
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
        // The parent's data must go first. The Parcel constructor calls super(in) before reading
        // these fields, and the two layouts must line up byte for byte.
        super.writeToParcel(dest, flags);
        dest.writeByte(urgent ? (byte)1 : (byte)0);
        dest.writeByte(done ? (byte)1 : (byte)0);
        dest.writeInt(sortIndex);
        dest.writeInt(priority);
        dest.writeInt(count);
        dest.writeString(name);
        dest.writeString(memo);
    }

    /**
     * initDefaults is not called here. Every field is taken from the parcel in the order
     * writeToParcel wrote it.
     */
    protected ItemRecord(Parcel in) {
        super(in);
        urgent = in.readByte() != 0;
        done = in.readByte() != 0;
        sortIndex = in.readInt();
        priority = in.readInt();
        count = in.readInt();
        name = in.readString();
        memo = in.readString();
    }

    /**
     * This creator returns an ItemRecord, so reading an ItemRecord with RecordHolder.CREATOR would
     * leave the subclass fields unread.
     */
    public static final Parcelable.Creator<ItemRecord> CREATOR = new Parcelable.Creator<ItemRecord>() {
        @Override
        public ItemRecord createFromParcel(Parcel in) {
            return new ItemRecord(in);
        }

        @Override
        public ItemRecord[] newArray(int size) {
            return new ItemRecord[size];
        }
    };

}

package jp.co.zalsario.shoppinglist.core2.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ListEntry.
 *
 */
public class ListEntry implements Parcelable {
    /** position.  */
    public int position = -1;
    /** item.  */
    protected ListItem item;

    /**
     * コンストラクタ.
     *
     */
    public ListEntry() {
        // position stays at -1 here. That value marks an entry with no assigned position.
        item = new ListItem();
    }

    /**
     * コンストラクタ.
     * @param position position
     * @param item item
     */
    public ListEntry(final int position, final ListItem item) {
        // The item is stored by reference, not copied.
        this.position = position;
        this.item = item;
    }

    /**
     * item.
     * @return item
     */
    public ListItem getItem() {
        return item;
    }

    /**
     * itemId
     * @return itemId
     */
    public long getItemId() {
        return item.getItem().getItemId();
    }

    /**
     * enabled
     * @return enabled
     */
    public boolean isEnabled() {
        // This is the wrapped ShoppingItem2's checked state, not ListItem.isChecked. The two flags
        // are independent.
        return item.getItem().isChecked();
    }

    /**
     * count
     * @return count
     */
    public long getCount() {
        // The count is the item's getUpdatedAt value.
        return item.getItem().getUpdatedAt();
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
        // Write order is position then item. The Parcel constructor reads in the same order.
        dest.writeInt(position);
        dest.writeParcelable(item, flags);
    }

    protected ListEntry(Parcel in) {
        position = in.readInt();
        item = in.readParcelable(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<ListEntry> CREATOR = new Parcelable.Creator<ListEntry>() {
        @Override
        public ListEntry createFromParcel(Parcel in) {
            return new ListEntry(in);
        }

        @Override
        public ListEntry[] newArray(int size) {
            return new ListEntry[size];
        }
    };
}

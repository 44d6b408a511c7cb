package jp.co.zalsario.shoppinglist.core2.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;

/**
 * 表示用ショッピング項目クラス.
 *
 */
public class ListItem implements Parcelable {

    /** checked.  */
    protected boolean checked = false;
    /** purchased.  */
    protected boolean purchased = false;
    /** hidden.  */
    protected boolean hidden = false;
    /** item.  */
    protected ShoppingItem2 item;
    /** children.  */
    protected ArrayList<ShoppingItem2> children = null;

    /**
     * コンストラクタ.
     *
     */
    public ListItem() {
        item = new ShoppingItem2();
    }

    /**
     * コンストラクタ.
     */
    public ListItem(ListItem li) {
        // This is a shallow copy. The new instance shares the same item and children list, so
        // changes made through either one show in both.
        checked = li.checked;
        purchased = li.purchased;
        hidden = li.hidden;
        item = li.item;
        children = li.children;
    }   

    /**
     * コンストラクタ.
     * @param quantity quantity
     */
    public ListItem(int quantity) {
        item = new ShoppingItem2(quantity);
    }

    /**
     * コンストラクタ.
     * @param cursor cursor
     */
    public ListItem(Cursor cursor) {
        item = new ShoppingItem2(cursor);
    }

    /**
     * コンストラクタ.
     * @param item item
     */
    public ListItem(ShoppingItem2 item) {
        this.item = item;
    }

    /**
     * quantityの取得.
     * @return quantity
     */
    public int getQuantity() {
        // The quantity is read from the item's getColor value, not from a separate field.
        return item.getColor();
    }

    /**
     * checked.
     * @param checked checked
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * hidden.
     * @param hidden hidden
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * hasQuantity.
     *
     * @return 1つ以上の数量指定があるか
     */
    public boolean hasQuantity() {
        // Only the low 24 bits count. For example, 0x01000000 gives false and 0x00000005 gives
        // true.
        return (item.getColor() & 0xffffff) != 0;
    }

    /**
     * purchased.
     * @param purchased purchased
     */
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    /**
     * checked.
     * @return checked
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * hidden.
     * @return hidden
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * purchased.
     * @return purchased
     */
    public boolean isPurchased() {
        return purchased;
    }

    /**
     * item
     * @return item
     */
    public ShoppingItem2 getItem() {
        return item;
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
        // Only purchased, hidden, item and children are written. checked is always false after a
        // parcel round trip.
        dest.writeByte(purchased ? (byte)1 : (byte)0);
        dest.writeByte(hidden ? (byte)1 : (byte)0);
        dest.writeParcelable(item, flags);
        dest.writeList(children);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: purchased, hidden, item,
     * children.
     */
    protected ListItem(Parcel in) {
        purchased = in.readByte() != 0;
        hidden = in.readByte() != 0;
        item = in.readParcelable(getClass().getClassLoader());
        // children is never null after unparceling, even if it was null when written.
        children = new ArrayList<>();
        in.readList(children, getClass().getClassLoader());
    }

    /** CREATOR */
    public static final Parcelable.Creator<ListItem> CREATOR = new Parcelable.Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel in) {
            return new ListItem(in);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };
}

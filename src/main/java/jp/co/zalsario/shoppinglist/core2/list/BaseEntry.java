/*
 * Holds one int item id and carries it through an Android Parcel. Subclasses write this id first
 * in writeToParcel and read it first in their Parcel constructor, so every parcel of a subclass
 * starts with the base id and its own fields follow.
 */
package jp.co.zalsario.shoppinglist.core2.list;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseEntry implements Parcelable {
    int itemId;

    public static final Creator<BaseEntry> CREATOR = new Creator<BaseEntry>() {
        @Override
        public BaseEntry createFromParcel(Parcel in) {
            return new BaseEntry(in);
        }

        @Override
        public BaseEntry[] newArray(int size) {
            return new BaseEntry[size];
        }
    };

    public BaseEntry() {
        this.itemId = 0;
    }

    public BaseEntry(int itemId) {
        this.itemId = itemId;
    }

    protected BaseEntry(Parcel in) {
        itemId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
    }

}

package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ingredient (or shop option) read from a page: a name and its amount. selected is the tick
 * the recipe screen shows; only selected ingredients are added to a list or shared.
 */
public class Ingredient implements Parcelable {
    public String name;
    public String amount;
    public boolean selected;

    public Ingredient(String name, String amount) {
        this.name = name;
        this.amount = amount;
        this.selected = false;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Ingredient(Parcel in) {
        name = in.readString();
        amount = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(amount);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Ingredient> CREATOR = new Parcelable.Creator<Ingredient>() {
        @Override
        public Ingredient createFromParcel(Parcel in) {
            return new Ingredient(in);
        }

        @Override
        public Ingredient[] newArray(int size) {
            return new Ingredient[size];
        }
    };
}

/*
 * Carries a purchase's quantity, a RecordHolder and an array of Long ids through a Parcel after
 * the base item id. The Parcel constructor must read fields in the order writeToParcel writes
 * them: id, quantity, holder, then the id array.
 */
package jp.co.zalsario.shoppinglist.core2.list;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.zalsario.shoppinglist.core2.data.RecordHolder;

public class PurchaseRecord extends BaseEntry {
    int quantity;
    RecordHolder sku;
    Long[] ids;

    public static final Creator<PurchaseRecord> CREATOR = new Creator<PurchaseRecord>() {
        @Override
        public PurchaseRecord createFromParcel(Parcel in) {
            return new PurchaseRecord(in);
        }

        @Override
        public PurchaseRecord[] newArray(int size) {
            return new PurchaseRecord[size];
        }
    };

    public PurchaseRecord(int itemId, int quantity, RecordHolder sku, Long[] ids) {
        super(itemId);
        this.quantity = quantity;
        this.sku = sku;
        this.ids = ids;
    }

    public PurchaseRecord() {
        // The empty form uses -1 for quantity, a new RecordHolder and an empty array, so its
        // getters return no null holder or array.
        quantity = -1;
        sku = new RecordHolder();
        ids = new Long[0];
    }

    protected PurchaseRecord(Parcel in) {
        super(in);
        quantity = in.readInt();
        // Read with this class's loader, matching the writeParcelable call in writeToParcel.
        sku = in.readParcelable(getClass().getClassLoader());

        // readArray yields Object[], so each element is cast back to Long into a fresh Long[]; a
        // null array read from the parcel becomes an empty one, so writing null ids and reading
        // them back gives length 0.
        Object[] tempIds = in.readArray(Long[].class.getClassLoader());
        if (tempIds == null) {
            ids  = new Long[0];
        } else {
            ids = new Long[tempIds.length];
            for (int i = 0; i < tempIds.length; ++i) {
                ids[i] = (Long) tempIds[i];
            }
        }
    }

    public int getQuantity() {
        return quantity;
    }

    public RecordHolder getSku() {
        return sku;
    }

    public Long[] getIds() {
        return ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(quantity);
        dest.writeParcelable(sku, flags);
        dest.writeArray(ids);
    }
}

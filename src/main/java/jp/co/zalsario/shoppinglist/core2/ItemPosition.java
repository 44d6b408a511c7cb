/*
 * Parcelable holder of one int value, plus static helpers that map entry indexes 0 to 8 onto color
 * labels and resolved colors from ColorLabels in reversed order. Indexes 1 to 8 map to 9 minus the
 * index; 0 and any other value map to 0.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import jp.co.zalsario.shoppinglist.core2.model.ColorLabels;

public class ItemPosition implements Parcelable {
    int value = 0;

    public ItemPosition() {}

    protected ItemPosition(Parcel in) {
        value = in.readInt();
    }
    
    /**
     * Worked values: 1 gives 8, 8 gives 1, 4 gives 5, while 0, 9 and -1 give 0.
     */
    public static int reverseIndex(int index) {
        switch(index) {
            case 8: return 1;
            case 7: return 2;
            case 6: return 3;
            case 5: return 4;
            case 4: return 5;
            case 3: return 6;
            case 2: return 7;
            case 1: return 8;
            default: return 0;
        }
    }
    
    /**
     * Applies the same 9-minus mapping to slot numbers, with 0 for anything outside 1 to 8.
     */
    public static int reverseSlot(int slot) {
        switch(slot) {
            case 8: return 1;
            case 7: return 2;
            case 6: return 3;
            case 5: return 4;
            case 4: return 5;
            case 3: return 6;
            case 2: return 7;
            case 1: return 8;
            default: return 0;
        }
    }

    public static String getLabel(Context context, int index) {
        return ColorLabels.getColorLabel(context, reverseIndex(index));
    }
    
    public static String[] getLabels(Context context) {
        // Nine entries cover indexes 0 to 8; entry 0 reads label slot 0, and entries 1 to 8 read
        // slots 8 down to 1.
        String[] labels = new String[9];
        for(int i = 0 ; i < labels.length ; i++) {
            labels[i] = getLabel(context, i);
        }
        return labels;
    }
    
    public static int getPosition(Context context, int entry) {
        return ColorLabels.resolveColor(context, reverseIndex(entry));
    }
    
    public static int[] getPositions(Context context) {
        int[] positions = new int[9];
        for(int i = 0 ; i < positions.length ; i++) {
            positions[i] = getPosition(context, i);
        }
        return positions;
    }

    public static final Creator<ItemPosition> CREATOR = new Creator<ItemPosition>() {
        @Override
        public ItemPosition createFromParcel(Parcel in) {
            return new ItemPosition(in);
        }

        @Override
        public ItemPosition[] newArray(int size) {
            return new ItemPosition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only value; the Parcel constructor reads it back in the same order.
        dest.writeInt(value);
    }
}

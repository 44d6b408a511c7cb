/*
 * A SparseBooleanArray that can be written to and read from a Parcel, so a selection can be stored
 * in a Bundle. writeToParcel writes the entry count, then all keys, then all values. The Parcel
 * constructor reads them back in the same order and puts each pair.
 */
package jp.co.zalsario.shoppinglist.core2.viewtool;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/**
 * SparseBooleanArrayをParcelableにし、
 * bundle.putParcelable()で保存できるようにする
 */
public class SelectionSet extends SparseBooleanArray implements Parcelable {

    //"= new Creator()" は匿名クラスの作成をしていることになります、ここでは、Creator<***>インタフェースのメソッドの実装をしています。
    public static final Parcelable.Creator<SelectionSet> CREATOR = new Parcelable.Creator<SelectionSet>() {

        @Override
        public SelectionSet createFromParcel(Parcel in) {
            // Used by the framework when it restores a SelectionSet from a Parcel.
            return new SelectionSet(in);
        }

        @Override
        public SelectionSet[] newArray(int size) {
            return new SelectionSet[size];
        }
    };

    public SelectionSet() {
        super();
    }

    protected SelectionSet(Parcel in) { //呼ばれると、Systemが展開
        //各キーバリューストアの情報をintarray、boolarrayに取得
        int num = in.readInt();
        // Both arrays are sized from the count read first; readIntArray and readBooleanArray
        // require the same lengths that were written.
        int[] ints = new int[num];
        boolean[] bools = new boolean[num];
        in.readIntArray(ints);
        in.readBooleanArray(bools);
        //キーバリューストアの再構成
        this.clear();
        for (int i = 0; i < num; i++) {
            // put keeps keys sorted, so the restored array has the same order as the one written.
            this.put(ints[i], bools[i]);
        }

    }

    @Override
    public int describeContents() {
        return 0;  //基本０でＯＫ
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //キーバリューストアのすべての情報を取得
        int[] ints = new int[this.size()];
        boolean[] bools = new boolean[this.size()];
        // Keys and values come out in ascending key order at matching indices, keeping each pair
        // aligned across the two arrays.
        for (int i = 0; i < this.size(); i++) {
            ints[i] = this.keyAt(i);
            bools[i] = this.valueAt(i);
        }
        //キーバリューストアの情報を書き出すおまじない
        dest.writeInt(this.size());
        // The count must come first because the reading constructor uses it to size its arrays
        // before reading them.
        dest.writeIntArray(ints);
        dest.writeBooleanArray(bools);

    }
}

/*
 * Parcelable set of three flags saying whether size, memo and quantity are shown, all true by
 * default, with a short debug string listing the hidden fields.
 */
package jp.co.zalsario.shoppinglist.core2.prefs;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayOptions implements Parcelable {

	public DisplayOptions() {
		showQuantity = true;
		showMemo = true;
		showSize = true;
	}

	protected DisplayOptions(Parcel in) {
		// Reads the flags in the order writeToParcel writes them, size, memo, quantity; both sides
		// must change together.
		boolean[] c = in.createBooleanArray();
		showSize = c[0];
		showMemo = c[1];
		showQuantity = c[2];
	}

	public DisplayOptions(boolean showSize, boolean showMemo,
			boolean showQuantity) {
		this.showSize = showSize;
		this.showMemo = showMemo;
		this.showQuantity = showQuantity;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Shown fields print "-" and hidden ones their name, in size, quantity, memo order: all
		// shown gives "- - -", all hidden gives "size quantity memo".
		sb.append(showSize ? "-" : "size");
		sb.append(showQuantity ? " -" : " quantity");
		sb.append(showMemo ? " -" : " memo");
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBooleanArray(new boolean[] { showSize, showMemo,
				showQuantity });
	}

	public static final Parcelable.Creator<DisplayOptions> CREATOR = new Parcelable.Creator<DisplayOptions>() {
		@Override
		public DisplayOptions createFromParcel(Parcel in) {
			return new DisplayOptions(in);
		}

		@Override
		public DisplayOptions[] newArray(int size) {
			return new DisplayOptions[size];
		}
	};

	// 表示 分量
	public boolean showQuantity;

	// 表示 メモ
	public boolean showMemo;

	// 表示 サイズ
	public boolean showSize;
}

/*
 * Names the ways a list can be ordered and ties each to a SortKey, a label flag and ordering text
 * built from ItemSql columns, all kept in the static entries map. SortList keys its set by
 * getSortKey, so TRASHED and COMPLETE are stored under UPDATETIME and COMPLETED, and parcels carry
 * only the ordinal.
 */
package jp.co.zalsario.shoppinglist.core2.data.resources.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;
import jp.co.zalsario.shoppinglist.core2.model.ItemSql;

public enum SortOrder implements Parcelable {

	NONE, TRASHED, ALPHA, COMPLETE, PAGE, COLOR_LABEL;

	public enum SortKey {
		NONE, UPDATETIME, ALPHA, COMPLETED, PAGE, COLOR_LABEL;
	}

	protected static class SortEntry {
		SortOrder order;
		SortKey key;
		boolean hasSuffix;
		String text;

		public SortEntry(SortOrder order, SortKey key, boolean hasSuffix,
				String text) {
			this.order = order;
			this.key = key;
			this.hasSuffix = hasSuffix;
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}

	}

	protected static HashMap<SortOrder, SortEntry> entries = new HashMap<SortOrder, SortEntry>();

	static {
		entries.put(
				NONE,
				new SortEntry(NONE, SortKey.NONE, false, ItemSql.column(1)
						+ XorStrings.decodeCipherJ() + ItemSql.column(0)));
		entries.put(TRASHED, new SortEntry(TRASHED, SortKey.UPDATETIME, false,
				ItemSql.column(4) + " DESC"));
		entries.put(ALPHA, new SortEntry(ALPHA, SortKey.ALPHA, false, ItemSql.column(7)
				+ XorStrings.decodeCipherJ() + ItemSql.column(8)));
		entries.put(COMPLETE, new SortEntry(COMPLETE, SortKey.COMPLETED, false,
				ItemSql.column(5)));
		entries.put(PAGE, new SortEntry(PAGE, SortKey.PAGE, false, ItemSql.column(2)));
		entries.put(COLOR_LABEL, new SortEntry(COLOR_LABEL, SortKey.COLOR_LABEL,
				true, ItemSql.column(6)));
	}

	private static final byte[] suffixBytes = new byte[] { -27, -118, -70, -68,
		29 };

	public static SortOrder fromName(String name) {
		if (name == null) {
			return NONE;
		}
		try {
			// valueOf is exact and case-sensitive: "PAGE" gives PAGE, while "page" or " PAGE" fall
			// back to NONE.
			return valueOf(name);
		} catch (NullPointerException e) {

		} catch (IllegalArgumentException e) {

		}
		return NONE;
	}

	public SortKey getSortKey() {
		return entries.get(this).key;
	}

	public String getLabel() {
		// Only COLOR_LABEL sets hasSuffix, so only its label gets the decoded suffixBytes
		// appended.
		if (entries.get(this).hasSuffix) {
			return entries.get(this).text + XorStrings.decode(suffixBytes);
		}
		return entries.get(this).text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ordinal is the wire format, so reordering or inserting constants changes what
		// earlier parcels decode to.
		dest.writeInt(ordinal());
	}

	public static final Parcelable.Creator<SortOrder> CREATOR = new Parcelable.Creator<SortOrder>() {
		@Override
		public SortOrder createFromParcel(Parcel source) {
			return SortOrder.values()[source.readInt()];
		}

		@Override
		public SortOrder[] newArray(int size) {
			return new SortOrder[size];
		}
	};
}

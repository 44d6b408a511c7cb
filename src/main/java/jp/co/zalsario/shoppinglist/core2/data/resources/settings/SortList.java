/*
 * Keeps an ordered set of SortOrder values with at most one per SortKey, reads it from
 * comma-separated text, and writes it back as text or as a display label. load walks the text from
 * its last entry to its first and toCsv prepends each entry, so the two reversals keep the text
 * order; parcelling writes the toCsv text and reads it back through load.
 */
package jp.co.zalsario.shoppinglist.core2.data.resources.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;
import jp.co.zalsario.shoppinglist.core2.model.ItemSql;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortOrder.SortKey;

public class SortList implements Parcelable {
	private LinkedHashMap<SortKey, SortOrder> orders;

	public SortList() {
		orders = new LinkedHashMap<SortKey, SortOrder>();
	}

	protected SortList(Parcel in) {
		orders = new LinkedHashMap<SortKey, SortOrder>();
		load(new CsvText(in.readString()));
	}

	private static final String defaultText() {
		return ItemSql.column(1) + XorStrings.decodeCipherJ() + ItemSql.column(0);
	}

	public SortList(SortList sortList) {
		orders = new LinkedHashMap<SortKey, SortOrder>(sortList.orders);
	}

	public SortList(CsvText sorts) {
		orders = new LinkedHashMap<SortKey, SortOrder>();
		if (sorts != null) {
			load(sorts);
		}
	}

	public SortList add(SortOrder sort) {
		// Removing first moves a re-added key to the end of the LinkedHashMap, since put alone
		// keeps an existing key's position.
		orders.remove(sort.getSortKey());
		orders.put(sort.getSortKey(), sort);
		return this;
	}

	private SortList addName(String sortName) {
		if (sortName == null) {
			return this;
		}
		sortName = sortName.trim();
		if (sortName.length() > 0) {
			// fromName maps an unrecognised name to NONE, which is then stored under SortKey.NONE.
			SortOrder order = SortOrder.fromName(sortName);
			add(order);
		}
		return this;
	}

	public SortList load(CsvText sorts) {
		if (sorts != null) {
			String[] ss = sorts.splitValues();
			// The reverse walk makes the first occurrence win the front slot: "ALPHA,PAGE,ALPHA"
			// adds ALPHA, PAGE, then ALPHA again, leaving map order PAGE, ALPHA, which toCsv emits
			// as ALPHA then PAGE.
			for (int i = ss.length - 1; i >= 0; i--) {
				String oname = ss[i].trim();
				if (oname.length() > 0 && !oname.equals(SortOrder.NONE.name())) {
					addName(oname);
				}
			}
		}
		return this;
	}

	public CsvText toCsv() {
		StringBuffer sorts = new StringBuffer();
		for (SortOrder order : orders.values()) {
			sorts.insert(0, XorStrings.decodeCipherJ() + order.name());
		}
		if (sorts.length() == 0) {
			return new CsvText();
		}
		// Drops the first character, the separator placed before the front entry.
		return new CsvText(sorts.substring(1));
	}

	public String toDisplayString() {
		StringBuffer sorts = new StringBuffer();
		for (SortOrder order : orders.values()) {
			sorts.insert(0, XorStrings.decodeCipherJ() + order.getLabel());
		}
		if (sorts.length() == 0) {
			return defaultText();
		}
		return sorts.substring(1) + XorStrings.decodeCipherJ()
				+ defaultText();
	}

	@Override
	public String toString() {
		return toCsv().toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(toString());
	}

	public static final Parcelable.Creator<SortList> CREATOR = new Parcelable.Creator<SortList>() {
		@Override
		public SortList createFromParcel(Parcel in) {
			return new SortList(in);
		}

		@Override
		public SortList[] newArray(int size) {
			return new SortList[size];
		}
	};
}

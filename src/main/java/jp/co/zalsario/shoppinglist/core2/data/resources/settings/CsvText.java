/*
 * Parcelable holder for one comma-separated string; the setter and the no-argument constructor
 * replace null with an empty string, and splitValues breaks the text on commas.
 */
package jp.co.zalsario.shoppinglist.core2.data.resources.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class CsvText implements Parcelable {

	private String value;

	public CsvText() {
		value = new String("");
	}

	protected CsvText(Parcel in) {
		value = in.readString();
	}

	public CsvText(String value) {
		setValue(value);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		if (value == null) {
			this.value = new String("");
		} else {
			this.value = new String(value);
		}
	}

	/**
	 * String.split treats the comma as a regex and drops trailing empty pieces, so "a,,b," gives
	 * [a, , b] and "" gives one empty element.
	 */
	public String[] splitValues() {
		return value.split(",");
	}

	@Override
	public String toString() {
		return getValue();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
	}

	public static final Parcelable.Creator<CsvText> CREATOR = new Parcelable.Creator<CsvText>() {
		@Override
		public CsvText createFromParcel(Parcel in) {
			return new CsvText(in);
		}

		@Override
		public CsvText[] newArray(int size) {
			return new CsvText[size];
		}
	};
}

/*
 * Static text helpers that split text into lines, trim trailing carriage returns, replace unusual
 * space characters and test for plain decimal numbers.
 */
package jp.co.zalsario.shoppinglist.core2.text;

import java.util.ArrayList;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class TextUtils2 {

	private static final byte[] encodedPropertyKey = new byte[] { -87,
			-89, -111, -118, 112, 16, -72, -114, -92, -68, -98, -101, 49, 17 };

	public static String[] splitLines(CharSequence str) {
		if (str == null) {
			return null;
		}
		// The separator comes from a system property named by the decoded bytes and is used as a
		// regex in split, falling back to "\n" when the property is unset.
		String separator = System
				.getProperty(XorStrings.decode(encodedPropertyKey));
		if (separator == null) {
			separator = "\n";
		}
		return str.toString().split(separator);
	}

	public static boolean isNumeric(String str) {
		// Accepts an optional minus, digits and an optional fraction: "-3.5" passes, while ".5",
		// "+1" and "1e3" do not.
		return str.matches("-?\\d+(\\.\\d+)?");
	}

	public static ArrayList<String> trimCarriageReturns(String[] lines) {
		if (lines == null) {
			return null;
		}
		ArrayList<String> trimLines = new ArrayList<String>();
		for (String line : lines) {
			// Only one trailing \r is removed per line.
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			trimLines.add(line);
		}
		return trimLines;
	}

	public static String normalize(CharSequence line) {
		if (line == null) {
			return null;
		}
		if (line.length() > 0 && line.charAt(0) == 0xFEFF) {// skip a leading byte order mark
			line = line.subSequence(1, line.length());
		}
		// no-break, en, em, three-per-em, four-per-em, thin and zero-width spaces
		line = line.toString().replaceAll("[\u00A0\u2002\u2003\u2004\u2005\u2009\u200B]",
				" ");
		return line.toString();
	}
}

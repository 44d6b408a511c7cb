/*
 * Turns fixed byte arrays into strings by XOR-ing each byte with a repeating key and decoding the
 * result with the platform default charset. The static accessors each decode one of the
 * single-byte constants for callers such as SortList and SortOrder, and an instance can hold its
 * own bytes in data.
 */
package jp.co.zalsario.shoppinglist.core2.crypto;

public class XorStrings {

	private static final byte[] cipherD = new byte[] { (byte)0xe5 };
	private static final byte[] cipherE = new byte[] { (byte)0xe4 };
	private static final byte[] cipherF = new byte[] { (byte)0xe3 };
	private static final byte[] cipherG = new byte[] { (byte)0xe2 };
	private static final byte[] cipherH = new byte[] { (byte)0xf8 };
	private static final byte[] cipherI = new byte[] { (byte)0xeb };
	private static final byte[] cipherJ = new byte[] { (byte)0xe9 };
	private static final byte[] cipherK = new byte[] { (byte)0xef };
	private static final byte[] cipherL = new byte[] { (byte)0xff };
	private static final byte[] cipherM = new byte[] { (byte)0xfe };
	private static final byte[] cipherN = new byte[] { (byte)0xed };
	private static final byte[] cipherO = new byte[] { (byte)0xec };
	
	/**
	 * Start position in key: byte i uses key[(keyOffset + i) % key.length], so with an 8-byte key
	 * the first byte uses index 58878 % 8 = 6, the second index 7, and the third wraps to 0.
	 */
	static int keyOffset = 58878;

	// placeholder key
	static byte[] key = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };

	byte[] data;

	private static byte[] xor(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ key[(keyOffset + i) % key.length]);
		}
		return result;
	}

	public static String joinOperator() {
		return decode(cipherH);
	}

	public static String decodeCipherJ() {
		return decode(cipherJ);
	}

	public static String decodeCipherO() {
		return decode(cipherO);
	}

	public static String columnQualifier() {
		return decode(cipherI);
	}

	public static String viewSuffix() {
		return decode(cipherM);
	}

	public static String dropSuffix() {
		return decode(cipherK);
	}

	public static String decode(byte[] data) {
		return new String(xor(data));
	}

	public String decodeData() {
		return decode(data);
	}
	
	@Override
	public String toString() {
		return decodeData();
	}
}

// Stand-in for the Newland ME-series reader SDK's ISOUtils: hex, BCD, padding and number helpers.
package com.newland.mtype.util;

import com.newland.mtype.tlv.TLVPackage;

/**
 * Converts between bytes and text with plain loops and no shared state: hex and BCD digits,
 * padding to a length, XOR over the shorter array's length, and integers packed into bytes in
 * either byte order.
 */
public class ISOUtils {
	private static final String HEX = "0123456789ABCDEF";

	public static String hexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(HEX.charAt((x >> 4) & 0xf)).append(HEX.charAt(x & 0xf));
		return sb.toString();
	}

	/** An odd-length string gets a leading 0. */
	public static byte[] hex2byte(String s) {
		if (s.length() % 2 != 0) s = "0" + s;
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	public static String padleft(String s, int len, char c) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < len; i++) sb.append(c);
		return sb.append(s).toString();
	}

	public static String padright(String s, int len, char c) {
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < len) sb.append(c);
		return sb.toString();
	}

	public static String strpadf(String s, int len) {
		return padright(s, len, 'F');
	}

	public static String unPadRight(String s, char c) {
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == c) end--;
		return s.substring(0, end);
	}

	public static byte[] unpadRight(byte[] b, byte pad) {
		int end = b.length;
		while (end > 0 && b[end - 1] == pad) end--;
		byte[] out = new byte[end];
		System.arraycopy(b, 0, out, 0, end);
		return out;
	}

	public static byte[] xor(byte[] a, byte[] b) {
		byte[] out = new byte[Math.min(a.length, b.length)];
		for (int i = 0; i < out.length; i++) out[i] = (byte) (a[i] ^ b[i]);
		return out;
	}

	/** len digits from offset; with padLeft an odd len skips the first nibble. Nibble D reads as '='. */
	public static String bcd2str(byte[] b, int offset, int len, boolean padLeft) {
		StringBuilder sb = new StringBuilder();
		int start = (len % 2 == 1 && padLeft) ? 1 : 0;
		for (int i = start; i < len + start; i++) {
			int nibble = (b[offset + i / 2] >> (i % 2 == 0 ? 4 : 0)) & 0xf;
			sb.append(nibble == 0xd ? '=' : HEX.charAt(nibble));
		}
		return sb.toString();
	}

	/** value as len BCD digits (padded on the left with 0). */
	public static byte[] intToBCD(int value, int len, boolean padLeft) {
		return hex2byte(padleft(String.valueOf(value), len, '0'));
	}

	public static byte[] intToBytes(int value, int len, boolean bigEndian) {
		byte[] b = new byte[len];
		for (int i = 0; i < len; i++) b[bigEndian ? len - 1 - i : i] = (byte) (value >>> (8 * i));
		return b;
	}

	public static int bytesToInt(byte[] b, int offset, int len, boolean bigEndian) {
		int v = 0;
		for (int i = 0; i < len; i++) v |= (b[offset + i] & 0xff) << (8 * (bigEndian ? len - 1 - i : i));
		return v;
	}

	public static int parseInt(String s) {
		return Integer.parseInt(s);
	}

	public static TLVPackage newTlvPackage() {
		return new TLVPackage();
	}
}

package com.zalraria.utils;

/**
 * Number parsing that gives a default instead of throwing on null, blank or malformed text.
 */
public class SafeParser {

	public static int parseIntOr(String text, int defaultValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int parseInt(String text) {
		return parseIntOr(text, 0);
	}

	public static float parseFloat(String text) {
		try {
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			return 0f;
		}
	}
}

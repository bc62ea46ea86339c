/*
 * Converts BigDecimal values to text, either as plain digits or through a DecimalFormats formatter
 * chosen by scale and optionally by rounding mode, and parses decimal text.
 */
package com.zalraria.core.d.convert;

import java.math.BigDecimal;

public class DecimalConverter {

	public static String toPlain(BigDecimal value) {
		return value.toPlainString();
	}

	public static String formatScale(BigDecimal value, int scale) {
		return DecimalFormats.forScale(scale).format(value);
	}

	public static String formatScaleRounding(BigDecimal value, int scale, int roundingMode) {
		return DecimalFormats.forScale(scale, roundingMode).format(value);
	}

	public static BigDecimal parseDecimal(String data) throws FormatException {
		try {
			// Exponent forms such as 1.5E3 are accepted.
			return new BigDecimal(data);
		} catch (NumberFormatException ex) {
			throw new FormatException("invalid double value: " + data);
		}
	}
}

package com.zalraria.core.d.convert;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Plain decimal formats with a fixed number of fraction digits; a new one per call, as
 * DecimalFormat is not thread-safe.
 */
public class DecimalFormats {

	public static DecimalFormat forScale(int scale) {
		return forScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	public static DecimalFormat forScale(int scale, int roundingMode) {
		StringBuilder pattern = new StringBuilder("0");
		if (scale > 0) {
			pattern.append('.');
			for (int i = 0; i < scale; i++) {
				pattern.append('0');
			}
		}
		DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.valueOf(roundingMode));
		return format;
	}
}

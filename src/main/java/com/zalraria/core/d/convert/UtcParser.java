/*
 * Shared helpers for the UTC converters. They provide length, single-character and digit-run
 * checks that throw FormatException with "invalid UTC <type> value: <data>", and a digit
 * accumulator. They also provide a SimpleDateFormat factory pinned to UTC and US symbols, so
 * results do not depend on the default zone or locale.
 */
package com.zalraria.core.d.convert;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

abstract class UtcParser {

  /**
   * Does no checking, so callers verify the digits first; "07" gives 0*10+7 = 7.
   */
  protected static long parseDigits(String data) {
    long value = 0L;
    for (int i=0; i<data.length(); i++) {
      char ch = data.charAt(i);
      value = value*10L + (ch-'0');
    }
    return value;
  }

  protected static void checkChar(String data, int offset, char ch, String type) throws FormatException {
    if (data.charAt(offset)!=ch) fail(data, type);
  }

  protected static void checkDigits(String data, int from, int to, String type) throws FormatException {
    for (; from<to; from++) {
      if (!Character.isDigit(data.charAt(from))) fail(data, type);
    }
  }

  protected static void checkLength(String data, int length, String type) throws FormatException {
    if (data.length()!=length) fail(data, type);
  }

  protected static void fail(String value, String type) throws FormatException {
    throw new FormatException("invalid UTC "+type+" value: "+value);
  }

  protected DateFormat createFormat(String pattern) {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    format.setDateFormatSymbols(new DateFormatSymbols(Locale.US));
    return format;
  }
}

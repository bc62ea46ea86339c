/*
 * Parses and prints int values; text that is not digits with an optional leading minus, or that
 * overflows int, throws FormatException.
 */
package com.zalraria.core.d.convert;

public final class IntegerConverter {

  public static int parseInt(String data) throws FormatException {
    try {
      for (int i=0; i<data.length(); i++) {
        if (!Character.isDigit(data.charAt(i))) {
          // Only a leading '-' is allowed, so "+5", which Integer.parseInt accepts, fails here.
          if (i!=0 || data.charAt(i)!='-') throw new NumberFormatException();
        }
      }
      return Integer.parseInt(data);
    } catch (NumberFormatException ex) {
      throw new FormatException("invalid integral value: "+data);
    }
  }

  public static String intToString(int value) {
    return Long.toString(value);
  }
}

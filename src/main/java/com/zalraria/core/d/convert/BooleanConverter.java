/*
 * Maps booleans to and from the letters Y and N; parsing is case-sensitive, and any other input,
 * null included, throws FormatException.
 */
package com.zalraria.core.d.convert;

public class BooleanConverter {

  public static String toYesNo(boolean data) {
    return data ? "Y" : "N";
  }

  public static boolean parseYesNo(String data) throws FormatException {
    if ("Y".equals(data)) return true;
    if ("N".equals(data)) return false;
    throw new FormatException("invalid boolean value: "+data);
  }
}

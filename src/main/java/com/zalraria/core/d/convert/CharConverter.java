/*
 * Converts between a char and a one-character string; parseChar throws FormatException for empty
 * or longer input.
 */
package com.zalraria.core.d.convert;

public class CharConverter {

  public static char parseChar(String data) throws FormatException {
    if (data.length()!=1) throw new FormatException("invalid character value: "+data);
    return data.charAt(0);
  }

  public static String charToString(char value) {
    return Character.toString(value);
  }
}

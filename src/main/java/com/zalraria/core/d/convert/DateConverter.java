/*
 * Formats and parses UTC dates as eight digits in yyyyMMdd order. Each thread lazily creates and
 * keeps one DateConverter and reuses its SimpleDateFormat, since that class is not thread-safe.
 * parseDate requires exactly eight digits before it parses.
 */
package com.zalraria.core.d.convert;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class DateConverter extends UtcParser {

  private static ThreadLocal<DateConverter> instances = new ThreadLocal<DateConverter>();

  private DateFormat format;

  public DateConverter() {
    this.format = createFormat("yyyyMMdd");
  }

  public static String formatDate(Date value) {
    return getFormat().format(value);
  }

  private static DateFormat getFormat() {
    DateConverter c = instances.get();
    if (c==null) {
      c = new DateConverter();
      instances.set(c);
    }
    return c.format;
  }

  public static Date parseDate(String data) throws FormatException {
    Date result = null;

    checkLength(data, 8, "date");
    checkDigits(data, 0, 8, "date");

    try {
      result = getFormat().parse(data);
    } catch (ParseException ex) {
      // fail always throws, so null is never returned.
      fail(data, "date");
    }

    return result;
  }
}

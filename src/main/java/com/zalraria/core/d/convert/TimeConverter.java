/*
 * Formats and parses UTC times of day as HH:mm:ss or HH:mm:ss.SSS, using one lazily created pair
 * of formatters per thread because SimpleDateFormat is not thread-safe.
 */
package com.zalraria.core.d.convert;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class TimeConverter extends UtcParser {

  private static ThreadLocal<TimeConverter> instances = new ThreadLocal<TimeConverter>();

  private DateFormat timeFormat;
  private DateFormat millisFormat;

  public TimeConverter() {
    this.timeFormat = createFormat("HH:mm:ss");
    this.millisFormat = createFormat("HH:mm:ss.SSS");
  }

  public static String formatTime(Date value, boolean millisecond) {
    return getFormat(millisecond).format(value);
  }

  private static DateFormat getFormat(boolean millisecond) {
    TimeConverter c = instances.get();
    if (c==null) {
      c = new TimeConverter();
      instances.set(c);
    }
    return millisecond ? c.millisFormat : c.timeFormat;
  }

  public static Date parseTime(String data) throws FormatException {
    Date result = null;
    try {
      // Length 12, as in "12:30:45.123", selects the millisecond pattern and any other length
      // selects the seconds pattern; the result falls on the epoch day because neither pattern has
      // date fields.
      result = getFormat(data.length()==12).parse(data);
    } catch (ParseException ex) {
      fail(data, "time");
    }
    return result;
  }
}

/*
 * Formats UTC timestamps as yyyyMMdd-HH:mm:ss, with an optional .SSS, through a per-thread
 * formatter pair, but parses them by hand. The layout is validated character by character, and the
 * date part becomes its UTC midnight through a shared Calendar cache. Hours, minutes, seconds and
 * milliseconds are then added as plain arithmetic.
 */
package com.zalraria.core.d.convert;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class TimestampConverter extends UtcParser {

  private static ThreadLocal<TimestampConverter> instances = new ThreadLocal<TimestampConverter>();
  /**
   * Shared by all threads and guarded only by the synchronized getCalendar; it holds one entry per
   * distinct eight-digit date, and nothing here removes entries.
   */
  private static HashMap<String, Calendar> calendars = new HashMap<String, Calendar>();

  private final DateFormat dateFormat;
  private final DateFormat dateTimeFormat;

  public TimestampConverter() {
    this.dateFormat = createFormat("yyyyMMdd-HH:mm:ss");
    this.dateTimeFormat = createFormat("yyyyMMdd-HH:mm:ss.SSS");
  }

  public static String formatTimestamp(Date value, boolean millisecond) {
    return getFormat(millisecond).format(value);
  }

  private static DateFormat getFormat(boolean millisecond) {
    TimestampConverter c = instances.get();
    if (c==null) {
      c = new TimestampConverter();
      instances.set(c);
    }
    return millisecond ? c.dateTimeFormat : c.dateFormat;
  }

  private static synchronized Calendar getCalendar(String data, String key) {
    Calendar result = calendars.get(key);
    if (result==null) {
      // The constructor zeroes the time fields, and the zone and date fields set below fix the
      // calendar to midnight UTC of the given date; the month moves from 1-based text to
      // Calendar's 0-based value.
      result = new GregorianCalendar(1970, Calendar.JANUARY, 1);
      result.setTimeZone(TimeZone.getTimeZone("UTC"));
      result.set(Calendar.YEAR, Integer.parseInt(data.substring(0, 4)));
      result.set(Calendar.MONTH, Integer.parseInt(data.substring(4, 6))-1);
      result.set(Calendar.DATE, Integer.parseInt(data.substring(6, 8)));
      // Forces the time to be computed from the set fields before the calendar is cached and
      // shared.
      result.getTimeInMillis();
      calendars.put(key, result);
    }
    return result;
  }

  public static Date parseTimestamp(String data) throws FormatException {
    long time;

    validateTimestamp(data);

    Calendar cal = getCalendar(data, data.substring(0, 8));

    // For "...-01:02:03" this is 3,600,000 + 120,000 + 3,000 = 3,723,000 ms.
    time = parseDigits(data.substring(9, 11))*1000*60*60 +
      parseDigits(data.substring(12, 14))*1000*60 +
      parseDigits(data.substring(15, 17))*1000;

    if (data.length()==21)
      time += parseDigits(data.substring(18, 21));

    time += cal.getTimeInMillis();

    return new Date(time);
  }

  private static void validateTimestamp(String data) throws FormatException {
    // fail always throws, so only lengths 17 and 21 get past here; the separators are then checked
    // at offsets 8, 11 and 14, plus 17 for length 21.
    if (data.length()!=17 && data.length()!=21)
      fail(data, "timestamp");

    checkDigits(data, 0, 8, "timestamp");
    checkChar(data, 8, '-', "timestamp");
    checkDigits(data, 9, 11, "timestamp");
    checkChar(data, 11, ':', "timestamp");
    checkDigits(data, 12, 14, "timestamp");
    checkChar(data, 14, ':', "timestamp");
    checkDigits(data, 15, 17, "timestamp");

    if (data.length()==21) {
      checkChar(data, 17, '.', "timestamp");
      checkDigits(data, 18, 21, "timestamp");
    } else if(data.length()!=17) {
    	fail(data, "timestamp");
    }
  }
}

package com.zalraria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

import com.zalraria.config.AppConfig;
import com.zalraria.core.crypto.Encryptor;

/**
 * Utility methods for string manipulation and conversion.
 */
public class StringUtils {

    /**
     * Load a bitmap from the app's assets directory.
     *
     * @param ctx   Context used to access assets
     * @param asset Name of the asset file (e.g. "logo.png")
     * @return the decoded Bitmap, or null if loading fails
     */
    public static Bitmap loadAssetBitmap(Context ctx, String asset) {
        AssetManager mngr = ctx.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = mngr.open(asset);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Generate a random UUID-style string without hyphens.
     *
     * @return a 32-character hex string
     */
    public static String generateUuid() {
        String fullUuid = UUID.randomUUID().toString();
        return fullUuid.substring(0, 8)
                + fullUuid.substring(9, 13)
                + fullUuid.substring(14, 18)
                + fullUuid.substring(19, 23)
                + fullUuid.substring(24);
    }

    /**
     * Create a string consisting of the given character repeated n times.
     *
     * @param ch the character to repeat
     * @param n  number of repetitions
     * @return the resulting string
     */
    public static String repeatChar(char ch, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Convert a monetary value (in yuan, as double) to a fen string.
     *
     * @param amount the amount in yuan
     * @return the amount in fen, as a string
     */
    public static String yuanToFenString(double amount) {
        return yuanToCents(amount + "");
    }

    /**
     * Format a floating-point number using the specified decimal pattern.
     *
     * @param value   value to format
     * @param pattern DecimalFormat pattern; defaults to "#######0.00" if null or empty
     * @return the formatted string
     */
    public static String formatFloat(float value, String pattern) {
        if (pattern == null || pattern.equals("")) {
            pattern = "#######0.00";
        }
        DecimalFormat format = new DecimalFormat(pattern);
        return format.format(value);
    }

    /**
     * Generate a random numeric string of length n.
     *
     * @param n number of digits
     * @return the random numeric string
     */
    public static String randomDigits(int n) {
        String digits = "";
        Random rnd = new Random();
        for (int i = 0; i < n; i++) {
            digits += String.valueOf(rnd.nextInt(10));
        }
        return digits;
    }

    /**
     * Replace placeholder tokens in a string with values from AppConfig.
     *
     * @param activity the calling activity
     * @param str      string containing placeholders such as [app_name]
     * @return the string with placeholders substituted
     */
    public static String replaceAppPlaceholders(Activity activity, String str) {
        if (str == null) {
            return str;
        }
        // tokens are looked up in the original string, replacements applied to the result
        String result = str;
        try {
            if (str.indexOf("[app_name]") >= 0) {
                result = result.replace("[app_name]", AppConfig.getInstance().getAppName());
            }
            if (str.indexOf("[company_short_name]") >= 0) {
                result = result.replace("[company_short_name]", AppConfig.getInstance().getCompanyShortName());
            }
            if (str.indexOf("[tel]") >= 0) {
                result = result.replace("[tel]", AppConfig.getInstance().getTelephone());
            }
            if (str.indexOf("[adjust_tel]") >= 0) {
                result = result.replace("[adjust_tel]", AppConfig.getInstance().getAdjustTel());
            }
            if (str.indexOf("[company_name]") >= 0) {
                result = result.replace("[company_name]", AppConfig.getInstance().getCompanyName());
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Increment a serial number string by one, preserving leading zeros.
     *
     * @param serial current serial number
     * @return incremented serial number
     */
    public static String incrementSerial(String serial) {
        String result = "";
        if (serial.length() == 0) {
            return result;
        }
        BigDecimal curNumber = new BigDecimal(serial);
        curNumber = curNumber.add(new BigDecimal(1));
        DecimalFormat df = new DecimalFormat();
        df.applyLocalizedPattern("000000");
        result = df.format(curNumber);
        return result;
    }

    /**
     * Apply the encryptor three times to the input string concatenated
     * with a salt value.
     *
     * @param pin  input string
     * @param salt salt string
     * @return the result, or the concatenated input if encryption fails
     */
    public static String tripleEncrypt(String pin, String salt) {
        try {
            pin = pin + salt;
            pin = Encryptor.getInstance().encrypt(pin);
            pin = Encryptor.getInstance().encrypt(pin);
            pin = Encryptor.getInstance().encrypt(pin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pin;
    }

    /**
     * Reformat a date string from one pattern to another.
     *
     * @param dateStr original date string
     * @param sourcePattern pattern of the original date string
     * @param destPattern desired output pattern
     * @return the reformatted date string, or the original if parsing fails
     */
    public static String reformatDate(String dateStr, String sourcePattern, String destPattern) {
        try {
            Date d = new SimpleDateFormat(sourcePattern).parse(dateStr);
            dateStr = new SimpleDateFormat(destPattern).format(d);
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**
     * Format a Date object using the given pattern.
     *
     * @param date    the date to format
     * @param pattern the SimpleDateFormat pattern
     * @return the formatted date string
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Generate a random alphanumeric string of the given length.
     *
     * @param length number of characters
     * @return the random string containing letters and digits
     */
    public static String randomAlphaNumeric(int length) {
        String result = "";
        String charOrNum;
        Random rnd = new Random();
        for (int i = 0; i < length; i++) {
            charOrNum = rnd.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                int choice = rnd.nextInt(2) % 2 == 0 ? 65 : 97;
                result += (char) (choice + rnd.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                result += String.valueOf(rnd.nextInt(10));
            }
        }
        return result;
    }

    /**
     * Read the contents of a text file from the app's assets directory.
     *
     * @param activity current activity (used for asset access)
     * @param fileName name of the asset file
     * @return file contents as a string, or empty string if reading fails
     */
    public static String readAssetText(Activity activity, String fileName) {
        String result = "";
        InputStream in = null;
        try {
            in = activity.getResources().getAssets().open(fileName);
            int ch = in.available();
            byte[] buffer = new byte[ch];
            in.read(buffer);
            result = EncodingUtils.getString(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Convert a timestamp string in the format yyyyMMddHHmmss into a
     * human-readable format (yyyy-MM-dd HH:mm:ss).
     *
     * @param dateTime timestamp string
     * @return formatted date string
     */
    public static String formatTimestamp(String dateTime) {
        return reformatDate(dateTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Format a Date relative to the current time. For recent times the result
     * is expressed in Chinese (e.g. "刚刚", "5分钟前", "2小时前"). For older
     * times the date is formatted using the pattern yyyy-MM-dd HH:mm.
     *
     * @param date the date to format
     * @param defaultPattern unused
     * @return a string representing the date in a friendly format
     */
    public static String formatRelativeTime(Date date, String defaultPattern) {
        String dateStr = "";
        if (date != null) {
            long diff = Math.abs(System.currentTimeMillis() - date.getTime());
            if (diff < 60 * 1000) {
                dateStr = "刚刚";
            } else if (diff >= 60 * 1000 && diff < 60 * 60 * 1000) {
                dateStr = (diff / (60 * 1000)) + "分钟前";
            } else if (diff >= 60 * 60 * 1000 && diff < 24 * 60 * 60 * 1000) {
                dateStr = (diff / (60 * 60 * 1000)) + "小时前";
            } else {
                dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date).toString();
            }
        }
        return dateStr;
    }

    /**
     * Check if a string matches the given regular expression pattern.
     *
     * @param regex    regular expression
     * @param str      string to test
     * @return true if the string matches the pattern
     */
    public static boolean matchesRegex(String regex, String str) {
        java.util.regex.Pattern pattern = Pattern.compile(regex);
        java.util.regex.Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Mask the middle digits of a card number for display.
     *
     * @param cardNumber raw card number
     * @return masked card number (first 6 digits + stars + last 4 digits)
     */
    public static String maskCardNumber(String cardNumber) {
        int cLen = cardNumber.length();
        if (cLen <= 10) {
            return cardNumber;
        }
        return cardNumber.substring(0, 6) + repeatChar('*', cLen - 10) + cardNumber.substring(cLen - 4, cLen);
    }

    /**
     * Format a float represented as a string using the given decimal pattern.
     *
     * @param min      string representation of a float
     * @param pattern decimal format pattern
     * @return formatted float string
     */
    public static String formatFloatString(String min, String pattern) {
        return new DecimalFormat(pattern == null || pattern.equals("") ? "#######0.00" : pattern).format(new BigDecimal(min));
    }

    /**
     * Mask a card number and insert a space after every four characters
     * for better readability.
     *
     * @param originalNumber raw card number
     * @return masked and grouped card number string
     */
    public static String maskAndGroupCard(String originalNumber) {
        String cardNumber = maskCardNumber(originalNumber);
        StringBuffer sb = new StringBuffer();
        sb.append(cardNumber);
        for (int i = 0; i < sb.length(); i++) {
            // insert a space after every 4 characters
            if ((i + 1) % 5 == 0)
                sb.insert(i, ' ');
        }
        return sb.toString();
    }

    /**
     * Group the characters of a string into blocks of four separated by spaces.
     *
     * @param sb input string
     * @return grouped string
     */
    public static String groupByFives(String sb) {
        StringBuffer newSb = new StringBuffer();
        newSb.append(sb);
        for (int i = 0; i < newSb.length(); i++) {
            // insert a space after every 4 characters
            if ((i + 1) % 5 == 0)
                newSb.insert(i, ' ');
        }
        return newSb.toString();
    }

    public static CharSequence maskCardAsText(String cardNo) {
        return StringUtils.maskCardNumber(cardNo);
    }

    /**
     * Format a mobile phone number by inserting spaces after the 3rd and 7th digits.
     *
     * @param account raw phone number
     * @return formatted phone number
     */
    public static String formatPhoneSpaced(String account) {
        if (account.length() > 7) {
            account = account.substring(0, 3) + " " + account.substring(3, 7) + " " + account.substring(7);
        } else if (account.length() > 3) {
            account = account.substring(0, 3) + " " + account.substring(3);
        }
        return account;
    }

    /**
     * Mask the middle four digits of a phone number.
     *
     * @param mobile raw phone number
     * @return masked phone number
     */
    public static String maskPhoneNumber(String mobile) {
        if (mobile.length() >= 7) {
            mobile = mobile.substring(0, 3) + " **** " + mobile.substring(7);
        } else if (mobile.length() >= 3) {
            mobile = mobile.substring(0, 3) + " " + mobile.substring(3);
        }
        return mobile;
    }

    /**
     * Mask part of a name for display.
     *
     * @param name original name
     * @return masked name
     */
    public static CharSequence maskName(String name) {
        if (name.length() == 2) {
            name = "*" + name.substring(1);
        }
        if (name.length() == 3) {
            name = name.substring(0, 1) + "*" + name.substring(2);
        }
        if (name.length() > 3) {
            name = name.substring(0, 1)
                    + repeatChar('*', name.length() - 2)
                    + name.substring(name.length() - 1);
        }
        return name;
    }

    /**
     * Convert an amount in cents (string) to yuan, formatted with two decimal places.
     *
     * @param cents string representing amount in cents
     * @return amount in yuan as a formatted string
     */
    public static String centsToYuanString(String cents) {
        BigDecimal jiaoBd = new BigDecimal(cents);
        BigDecimal yuanBd = jiaoBd.divide(new BigDecimal("100"));
        return formatFloatString(yuanBd.toString(), null);
    }

    /**
     * Convert a yuan string to cents string, rounding half up.
     *
     * @param amount string representing amount in yuan
     * @return amount in cents as a string
     */
    public static String yuanToCents(String amount) {
        BigDecimal yuanBd = new BigDecimal(amount);
        BigDecimal jiaoBd = yuanBd.multiply(new BigDecimal("100"));
        jiaoBd = jiaoBd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return jiaoBd.toString();
    }

    /**
     * Decode a Base64-encoded string into a byte array.
     *
     * @param base64String Base64 text
     * @return decoded bytes
     */
    public static byte[] base64Decode(String base64String) {
        return Base64.decode(base64String, Base64.DEFAULT);
    }

    public static boolean isMobileNumber(String mobileNo) {
        if (TextUtils.isEmpty(mobileNo)) {
            return false;
        }
        return mobileNo.matches("[1]\\d{10}");
    }

    public static boolean isIdCardNumber(String cardNumber) {
        return StringUtils.matchesRegex("^\\d{15}|^\\d{17}([0-9]|X|x)$", cardNumber);
    }
}

/*
 * Converts between epoch milliseconds and display strings in the device's default locale and time
 * zone, for full dates, short dates and minute:second text. The parse and format failures that are
 * caught become 0 or an empty string.
 */
package com.sm.videocompressor.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {
    /**
     * Uses the same "dd MMMM yyyy" pattern as formatDate, so a string it produced parses back to
     * local midnight of that day. Month names depend on the locale, so a string saved under
     * another locale can fail to parse, and then 0 is returned.
     */
    public static long parseDateToMillis(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        try {
            Date date = sdf.parse(dateString);
            return date != null ? date.getTime() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String formatDate(long timestamp) {
        DateFormat formatter;
        String date = null;
        try {
            formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            Date date1;
            date1 = new Date(timestamp);
            date = formatter.format(date1);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The argument goes to the Date(String) constructor rather than being read as epoch millis. A
     * string it cannot read throws to the caller, because nothing is caught here.
     */
    public static String formatShortDate(String timestamp) {
        DateFormat formatter;
        Date date1;
        formatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        date1 = new Date(timestamp);

        return formatter.format(date1);
    }

    /**
     * Minutes wrap at 60, so 3,725,000 ms (1 h 2 min 5 s) prints "02:05".
     */
    public static String formatElapsedTime(long elapsedTime) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
            formatter.setTimeZone(TimeZone.getTimeZone("UTC")); // Use UTC time zone to avoid time zone interference
            Date date = new Date(elapsedTime);
            return formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

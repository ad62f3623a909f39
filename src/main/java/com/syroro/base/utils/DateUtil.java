package com.syroro.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts and countdown texts. Times are milliseconds since the epoch, shown in the device's
 * time zone.
 */
public class DateUtil {
    private static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_DATE = "yyyy-MM-dd";

    public DateUtil() {
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", e.g. "2020-05-03 14:08:09".
     */
    public static String getDateTime(long time) {
        return getDateLongToString(time, PATTERN_DATE_TIME);
    }

    /**
     * Takes the time as text: milliseconds as digits, or a date text, which is shown in the
     * "yyyy-MM-dd HH:mm:ss" form. Empty text gives "", and text that is neither comes back as it
     * was.
     */
    public static String getDateTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Long millis = toMillis(time);
        return millis == null ? time : getDateTime(millis);
    }

    /**
     * The date part only, "yyyy-MM-dd", of a time given as milliseconds text or as a date text.
     * Empty text gives "", and text that is neither comes back as it was.
     */
    public static String getDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Long millis = toMillis(time);
        return millis == null ? time : getDateLongToString(millis, PATTERN_DATE);
    }

    /**
     * Formats the time with the given SimpleDateFormat pattern, e.g. "MM月dd日" gives "05月03日".
     */
    public static String getDateLongToString(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(time));
    }

    /**
     * Whole calendar days between the two times, whichever comes first; 0 when both fall on the
     * same day, 1 for the next day, even when less than 24 hours apart.
     */
    public static int getDistanceDays(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(Math.min(time1, time2));
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(Math.max(time1, time2));
        int days = 0;
        while (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) {
            days += c1.getActualMaximum(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR) + 1;
            c1.set(Calendar.DAY_OF_YEAR, 1);
            c1.add(Calendar.YEAR, 1);
        }
        days += c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR);
        return days;
    }

    /**
     * Remaining time as "d:HH:mm:ss": the day count unpadded, the rest two digits each, e.g.
     * 3 days 12 hours 5 seconds gives "3:12:00:05" and 10 minutes gives "0:00:10:00". The last 8
     * characters are always the HH:mm:ss part.
     */
    public static String getCountDayByLong(long time) {
        long totalSeconds = Math.max(time, 0) / 1000;
        long days = totalSeconds / (24 * 3600);
        long hours = totalSeconds % (24 * 3600) / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        return days + ":" + twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    /**
     * Remaining time as "HH:mm:ss", the hours counting past 24, e.g. 90 seconds gives "00:01:30"
     * and 30 hours gives "30:00:00".
     */
    public static String getCountTimeByLong(long time) {
        long totalSeconds = Math.max(time, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        return twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Milliseconds from digits, or from a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text; null if the
     * text is none of these.
     */
    private static Long toMillis(String time) {
        String text = time.trim();
        if (text.matches("\\d+")) {
            return Long.valueOf(text);
        }
        String[] patterns = {PATTERN_DATE_TIME, PATTERN_DATE};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}

/*
 * Formats and parses dates with SimpleDateFormat in the default locale and time zone, and measures
 * differences in raw milliseconds or in calendar days. Day counts go through dayStart, which moves
 * a date to local midnight. Two times on the same day are therefore 0 days apart whatever their
 * hours.
 */
package com.evnotra.nurse.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats, parsing and differences used by the train and patient screens.
 */
public class DateUtil {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd";
    public static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String TIMES_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String TIMES_HM = "HH:mm";
    public static final String TIMES_PATTERN = "HH:mm";
    public static final String Y_PATTERN = "yyyy";
    /**
     * In milliseconds these are 60,000, 3,600,000 and 86,400,000.
     */
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /** the latest time the server gave (ms); exams stamp their start and end with it */
    public static long LATEST_SERVER_TIME = 0;

    /** "" for a null date; a null pattern is the default yyyy-MM-dd */
    public static String formatDate(String pattern, Date date) {
        // A new formatter is made per call because SimpleDateFormat keeps state while formatting
        // and can't be shared across threads.
        return date == null ? "" : new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(String pattern) {
        return formatDate(pattern, new Date());
    }

    public static String getCurrentTime(String pattern) {
        return formatDate(pattern, new Date());
    }

    public static String getCurrentTimeStr() {
        return formatDate(TIMESTAMP_PATTERN, new Date());
    }

    public static String getCurrentDateStr() {
        return formatDate(DEFAULT_PATTERN, new Date());
    }

    /** next month as yyyy-MM */
    public static String getNextMonth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        // Calendar.add carries into the year and clamps the day, so the last day of January gives
        // February.
        return formatDate("yyyy-MM", c.getTime());
    }

    public static String date2TimeStr(Date date) {
        return formatDate(DEFAULT_PATTERN, date);
    }

    /** "MM月dd日 HH:mm" */
    public static String timeMillis2TimeStr2(long millis) {
        return formatDate("MM月dd日 HH:mm", new Date(millis));
    }

    /** a start later today: "今天 HH:mm开始" */
    public static String getTextTimeStr(long millis) {
        // The day is not checked, so any time is labelled today.
        return "今天 " + formatDate(TIMES_HM, new Date(millis)) + "开始";
    }

    /** a plan's start: "已开始" once passed, else "今天 HH:mm开始", "明天 HH:mm开始" or "MM月dd日 HH:mm开始" */
    public static String getTextTimeStr2(long millis) {
        if (millis <= System.currentTimeMillis()) {
            return "已开始";
        }
        // millis is later than now here, so days is 0 or more; 2 or more falls to the date form.
        int days = daysBetween(new Date(), new Date(millis));
        String hm = formatDate(TIMES_HM, new Date(millis));
        return days == 0 ? "今天 " + hm + "开始" : days == 1 ? "明天 " + hm + "开始" : timeMillis2TimeStr2(millis) + "开始";
    }

    /** parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null if none fits */
    public static Date timeStr2Date(String str) {
        if (BaseUtil.isEmpty(str)) {
            return null;
        }
        // The longest pattern is tried first because parse accepts a text that only starts with a
        // match. With the date pattern first, a text with a time would lose the time.
        for (String p : new String[]{TIMESTAMP_PATTERN, TIMES_YMDHM, DEFAULT_PATTERN}) {
            try {
                return new SimpleDateFormat(p, Locale.getDefault()).parse(str);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static Date parseDefaultDate(String str) {
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** null for a text that does not match the pattern */
    public static Date stringToDate(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static Date addDay(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /**
     * State of a period at time now (0 = the current time): -2 ended, -1 running, 0 starts later
     * today, otherwise the number of days until the start day.
     */
    public static int convertTimeToFormat(long start, long end, long now) {
        if (now == 0) {
            now = System.currentTimeMillis();
        }
        // A now equal to end still counts as running.
        if (now > end) {
            return -2;
        }
        if (now >= start) {
            return -1;
        }
        // This counts calendar days, not 24-hour spans: now at 23:00 and a start at 01:00 the next
        // day give 1.
        return daysBetween(new Date(now), new Date(start));
    }

    /** calendar days from d1 to d2 */
    public static int daysBetween(Date d1, Date d2) {
        // Rounding absorbs days of 23 or 25 hours at a daylight saving change, e.g. 23/24 ≈ 0.96
        // becomes 1. A d2 before d1 gives a negative count.
        return (int) Math.round((dayStart(d2) - dayStart(d1)) / (double) DAY);
    }

    public static int daysBetween(String d1, String d2) {
        // Both texts must parse; a null date fails inside dayStart.
        return daysBetween(timeStr2Date(d1), timeStr2Date(d2));
    }

    public static int minutesBetween(Date d1, Date d2) {
        // Integer division truncates toward zero: 90 seconds give 1, and minus 90 seconds give -1.
        return (int) ((d2.getTime() - d1.getTime()) / MINUTE);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }

    public static boolean isSameDay(Date d1, Date d2) {
        return d1 != null && d2 != null && dayStart(d1) == dayStart(d2);
    }

    /** whether end lies more than 24 hours after now */
    public static boolean is24hourAfter(Date now, Date end) {
        // Exactly 24 hours is not more, so it gives false.
        return end.getTime() - now.getTime() > DAY;
    }

    /** milliseconds from d1 to d2 */
    public static long getDistanceTimeLong(Date d1, Date d2) {
        return d2.getTime() - d1.getTime();
    }

    /** "x天x小时x分" from d1 to d2 */
    public static String getDistanceTime(Date d1, Date d2) {
        long diff = Math.max(0, d2.getTime() - d1.getTime());
        // A negative difference counts as 0, and seconds are dropped: 90,061,000 ms gives 1天1小时1分.
        return diff / DAY + "天" + diff % DAY / HOUR + "小时" + diff % HOUR / MINUTE + "分";
    }

    /** "d:h:m:s" of a duration in ms */
    public static String getDistanceTimeRegular(Long millis) {
        long ms = millis == null ? 0 : millis;
        // There is no zero padding: 3,723,000 ms gives 0:1:2:3, and null counts as 0.
        return ms / DAY + ":" + ms % DAY / HOUR + ":" + ms % HOUR / MINUTE + ":" + ms % MINUTE / 1000;
    }

    /** "HH:mm:ss" of a duration in ms */
    public static String formatElapsedTime(long millis) {
        long s = millis / 1000;
        // Hours are not wrapped at 24: 90,000,000 ms gives 25:00:00.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    /** how long ago: 刚刚, x分钟前, x小时前, else the date and time */
    public static String getSpaceTime(long space, Date date) {
        // space is in milliseconds and is only compared, so a negative value also gives 刚刚;
        // 150,000 gives 2分钟前. date is used only from one day on.
        if (space < MINUTE) {
            return "刚刚";
        }
        if (space < HOUR) {
            return space / MINUTE + "分钟前";
        }
        if (space < DAY) {
            return space / HOUR + "小时前";
        }
        return formatDate(TIMES_YMDHM, date);
    }

    /** a message list's time: HH:mm today, 昨天 yesterday, else the date; "" when there is none */
    public static String getVisualizeTime(Date date) {
        if (date == null) {
            return "";
        }
        if (isToday(date)) {
            return formatDate(TIMES_HM, date);
        }
        // Yesterday is found by moving now back one calendar day.
        return isSameDay(date, addDay(new Date(), -1)) ? "昨天" : formatDate(DEFAULT_PATTERN, date);
    }

    private static long dayStart(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}

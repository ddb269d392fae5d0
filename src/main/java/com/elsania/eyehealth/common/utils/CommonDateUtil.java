/*
 * Formats, checks and parses yyyy-MM-dd dates and counts calendar days between two dates.
 * string2Calendar parses only after dateIsLegal accepts the text, and getDaysBetween compares the
 * local midnights that startOfDay computes.
 */
package com.elsania.eyehealth.common.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，日期格式 yyyy-MM-dd
 */
public class CommonDateUtil {
    private static final String PATTERN_DATE = "yyyy-MM-dd";

    /**
     * 当天日期，如 2021-03-05
     */
    public static String getCurrentDate() {
        // A new formatter is made for each call, so no formatter object is shared between threads.
        return new SimpleDateFormat(PATTERN_DATE, Locale.getDefault()).format(new Date());
    }

    /**
     * date 是否是按 pattern 书写的真实日期（如 2021-02-30 不合法）
     */
    public static boolean dateIsLegal(String date, String pattern) {
        if (date == null) return false;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Without this, a lenient parse turns 2021-02-30 into March 2.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date parsed = format.parse(date, position);
        // Three checks. The parse must succeed, all the text must be used up (this rejects
        // '2021-03-05x'), and formatting the result must give the same text back (this rejects
        // '2021-3-5', which parses but formats as 2021-03-05).
        return parsed != null && position.getIndex() == date.length()
                && format.format(parsed).equals(date);
    }

    /**
     * yyyy-MM-dd 转 Calendar，解析不了时为当前时间
     */
    public static Calendar string2Calendar(String date) {
        // Invalid or null text leaves the calendar at the current time, so the caller gets the
        // same result as for today's date.
        Calendar calendar = Calendar.getInstance();
        if (dateIsLegal(date, PATTERN_DATE)) {
            calendar.setTime(new SimpleDateFormat(PATTERN_DATE, Locale.getDefault()).parse(date, new ParsePosition(0)));
        }
        return calendar;
    }

    /**
     * 从 start 到 end 相隔的天数（按日历日计算）
     */
    public static int getDaysBetween(Date start, Date end) {
        // Dividing by one day in milliseconds and rounding absorbs 23-hour or 25-hour days at
        // daylight-saving changes. For example, 2021-03-01 23:00 to 2021-03-02 01:00 gives 1. If
        // end is before start, the result is negative.
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (24d * 60 * 60 * 1000));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

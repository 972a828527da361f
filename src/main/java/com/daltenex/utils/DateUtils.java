package com.daltenex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats and day arithmetic. Days are "yyyy-MM-dd" texts; day arithmetic works on calendar
 * days, so a daylight-saving change never shifts a result by one.
 */
public class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String MONTH_PATTERN = "yyyy-MM";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String dateFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The date the text gives in the pattern, or null when it cannot be read.
     */
    public static Date parseDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDay() {
        return dateFormat(new Date(), DAY_PATTERN);
    }

    /** The current time as "HH:mm". */
    public static String formatToadyTime() {
        return dateFormat(new Date(), "HH:mm");
    }

    /**
     * The day n days before the given "yyyy-MM-dd" day; a negative n gives a later day. A text that
     * is not a day is returned as it is.
     */
    public static String getSpecifiedDayBefore(String specifiedDay, int n) {
        Calendar c = dayCalendar(specifiedDay);
        if (c == null) {
            return specifiedDay;
        }
        c.add(Calendar.DAY_OF_MONTH, -n);
        return dayFormat().format(c.getTime());
    }

    /**
     * Days from day2 to day1 ("yyyy-MM-dd" each): positive when day1 is later. Anything after the
     * day part is ignored, and a text that is not a day gives 0.
     */
    public static int getSpaceDays(String day1, String day2) {
        Calendar c1 = dayCalendar(day1);
        Calendar c2 = dayCalendar(day2);
        if (c1 == null || c2 == null) {
            return 0;
        }
        return (int) ((c1.getTimeInMillis() - c2.getTimeInMillis()) / DAY_MILLIS);
    }

    /**
     * Calendar weeks (Monday to Sunday) from the week of day to the week of today: 0 in the same
     * week, 1 when day lies in the week before.
     */
    public static int getWeeksBetweenTime(String day, String today) {
        Calendar c1 = dayCalendar(day);
        Calendar c2 = dayCalendar(today);
        if (c1 == null || c2 == null) {
            return 0;
        }
        toMonday(c1);
        toMonday(c2);
        return (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / (7 * DAY_MILLIS));
    }

    /** The weekday of a "yyyy-MM-dd" day, e.g. "星期一"; "" when the text is not a day. */
    public static String dateToWeek(String day) {
        Calendar c = dayCalendar(day);
        if (c == null) {
            return "";
        }
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** A time in epoch seconds as the local day "yyyy-MM-dd". */
    public static String dateToDate(String seconds) {
        return secondsFormat(seconds, DAY_PATTERN);
    }

    /** A time in epoch seconds as the local "yyyy-MM-dd HH:mm". */
    public static String dateToDateString(String seconds) {
        return secondsFormat(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * A message time in milliseconds: "HH:mm" for today, otherwise "yyyy年M月d日 HH:mm".
     */
    public static String formatDate(long timeInMillis) {
        Date date = new Date(timeInMillis);
        if (isToday(date)) {
            return dateFormat(date, "HH:mm");
        }
        return dateFormat(date, "yyyy年M月d日 HH:mm");
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance());
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return isSameDay(date, yesterday);
    }

    /** True when date lies from begin to end, both included. */
    public static boolean isBetween(Date date, Date begin, Date end) {
        return !date.before(begin) && !date.after(end);
    }

    /** The current month as "yyyy-MM". */
    public static String getCurrentMonth1() {
        return dateFormat(new Date(), MONTH_PATTERN);
    }

    /** A "yyyy-MM" month as "yyyy年MM月". */
    public static String getCurrentMonth2(String month) throws ParseException {
        Date date = new SimpleDateFormat(MONTH_PATTERN, Locale.getDefault()).parse(month);
        return dateFormat(date, "yyyy年MM月");
    }

    /** A "yyyy-MM-dd ..." time as "yyyy年MM月dd日". */
    public static String getCurrentMonth3(String time) throws ParseException {
        Date date = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).parse(time);
        return dateFormat(date, "yyyy年MM月dd日");
    }

    /** The "yyyy-MM" month index months after the given one (before it when index is negative). */
    public static String getCurrentMonthWithIndex(String month, int index) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(MONTH_PATTERN, Locale.getDefault());
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(month));
        c.add(Calendar.MONTH, index);
        return format.format(c.getTime());
    }

    private static String secondsFormat(String seconds, String pattern) {
        try {
            return dateFormat(new Date(Long.parseLong(seconds.trim()) * 1000), pattern);
        } catch (NumberFormatException | NullPointerException e) {
            return seconds;
        }
    }

    private static boolean isSameDay(Date date, Calendar day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /** Day texts are read and written in UTC, where every day has 24 hours. */
    private static SimpleDateFormat dayFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static Calendar dayCalendar(String day) {
        if (day == null) {
            return null;
        }
        try {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTime(dayFormat().parse(day));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    private static void toMonday(Calendar c) {
        int sinceMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -sinceMonday);
    }
}

package com.ixdarex.common.utils;

import android.content.Context;

import com.ixdarex.common.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Day strings are "yyyy-MM-dd" (a trailing time part is ignored where a day is
 * read); everything uses the device time zone unless a zone is given.
 */
public final class TimeUtils {

    public static final SimpleDateFormat YMR_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat YMR_FORMAT_HM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private TimeUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * The day part of a "yyyy-MM-dd[ HH:mm:ss]" string as a Date at midnight, or null.
     */
    private static Date parseDay(String date) {
        if (date == null || date.length() < 10) {
            return null;
        }
        try {
            return format("yyyy-MM-dd").parse(date.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }

    private static String shiftDay(String date, int days) {
        Date day = parseDay(date);
        if (day == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DATE, days);
        return format("yyyy-MM-dd").format(calendar.getTime());
    }

    public static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * The zone at a whole-hour offset from UTC, e.g. 8 gives GMT+08:00.
     */
    public static TimeZone getTimeZone(int offsetHours) {
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offsetHours));
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" string, or of its day part when it has no time;
     * -1 when unparsable.
     */
    public static long string2Millis(String time) {
        if (time == null) {
            return -1;
        }
        try {
            return format(DEFAULT_PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            Date day = parseDay(time);
            return day == null ? -1 : day.getTime();
        }
    }

    /**
     * Milliseconds of time read with format, or -1 when unparsable.
     */
    public static long string2Millis(String time, DateFormat format) {
        if (time == null) {
            return -1;
        }
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * The millisecond value of a "yyyy-MM-dd" day as text.
     */
    public static String stringTime2StringMillis(String time) {
        return String.valueOf(string2Millis(time, format("yyyy-MM-dd")));
    }

    public static Date string2Date(String time, DateFormat format) {
        if (time == null) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String date2String(Date date, DateFormat format) {
        return date == null ? "" : format.format(date);
    }

    public static String millis2String(long millis) {
        return format(DEFAULT_PATTERN).format(new Date(millis));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * millis as seen in the zone offsetHours from UTC.
     */
    public static String millis2String(long millis, DateFormat format, int offsetHours) {
        DateFormat zoned = (DateFormat) format.clone();
        zoned.setTimeZone(getTimeZone(offsetHours));
        return zoned.format(new Date(millis));
    }

    public static String millis2StringYMR(long millis) {
        return format("yyyy-MM-dd").format(new Date(millis));
    }

    public static String millis2StringYMRByTimezone(long millis, int offsetHours) {
        return millis2String(millis, format("yyyy-MM-dd"), offsetHours);
    }

    public static String millis2StringMR(long millis) {
        return format("MM-dd").format(new Date(millis));
    }

    public static String millis2StringHHMM(long millis) {
        return format("HH:mm").format(new Date(millis));
    }

    public static String getYYMMDD(Date date) {
        return format("yyyy-MM-dd").format(date);
    }

    public static String getCurrentDay() {
        return format("yyyy-MM-dd").format(new Date());
    }

    /**
     * Now in milliseconds, as text.
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getYestDay() {
        return getDifferenceDay(-1);
    }

    public static String getYesterday(String date) {
        return shiftDay(date, -1);
    }

    /**
     * Today moved by days.
     */
    public static String getDifferenceDay(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return format("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * The day of date moved by days.
     */
    public static String getDifferentDay(String date, int days) {
        return shiftDay(date, days);
    }

    public static String getStartDay(String date, int days) {
        return shiftDay(date, days);
    }

    public static String getMonth_Day(String date, int days) {
        return shiftDay(date, days);
    }

    /**
     * The sixth day after date (a seven-day range end).
     */
    public static String getForSixDay(String date) {
        return shiftDay(date, 6);
    }

    /**
     * The first day of date's month.
     */
    public static String getFirstDay(String date) {
        Date day = parseDay(date);
        if (day == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * "yyyy-MM" of date's month.
     */
    public static String getKipCurrentMonth(String date) {
        Date day = parseDay(date);
        return format("yyyy-MM").format(day == null ? new Date() : day);
    }

    /**
     * First day of the month (month 1-12).
     */
    public static Date getFirstDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getTime();
    }

    /**
     * Last day of the month (month 1-12).
     */
    public static Date getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /**
     * Whole days from start to end (negative when end is earlier).
     */
    public static int daysBetween(String start, String end) {
        Date s = parseDay(start);
        Date e = parseDay(end);
        if (s == null || e == null) {
            return 0;
        }
        return daysBetween(s, e);
    }

    public static int daysBetween(Date start, Date end) {
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        long sMillis = start.getTime() + s.get(Calendar.ZONE_OFFSET) + s.get(Calendar.DST_OFFSET);
        long eMillis = end.getTime() + e.get(Calendar.ZONE_OFFSET) + e.get(Calendar.DST_OFFSET);
        return (int) (Math.floorDiv(eMillis, DAY_MILLIS) - Math.floorDiv(sMillis, DAY_MILLIS));
    }

    /**
     * Every day from start to end, both included.
     */
    public static List<Date> getBetweenDates(Date start, Date end) {
        List<Date> dates = new ArrayList<>();
        if (start == null || end == null) {
            return dates;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        while (!calendar.getTime().after(end)) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * Calendar.DAY_OF_WEEK of the date (1 = Sunday … 7 = Saturday).
     */
    public static int getWeekIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getWeekIndex(String time, DateFormat format) {
        Date date = string2Date(time, format);
        return date == null ? -1 : getWeekIndex(date);
    }

    /**
     * The weekday name for a Calendar.DAY_OF_WEEK value.
     */
    public static String getWeekByCalendarDay(Context context, int dayOfWeek) {
        int[] names = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.thursday, R.string.friday, R.string.saturday};
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            return "";
        }
        return context.getString(names[dayOfWeek - 1]);
    }

    /**
     * A duration in milliseconds as "HH:mm:ss".
     */
    public static String getFixFormatTimes(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}

/*
 * Formats times for display and works with yyyyMMdd day keys, which it parses back to local
 * midnight in ms and steps backwards one day at a time. Each call builds its own SimpleDateFormat,
 * which is not thread-safe to share.
 */
package org.bridalor.cityfun.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期格式化工具类
 */
public final class DateUtil {
    private DateUtil() {
    }

    /**
     * 发布时间的显示：一分钟内为“刚刚”，一小时内为“N分钟前”，一天内为“N小时前”，
     * 今年为“MM-dd”，更早为“yyyy-MM-dd”
     *
     * @param time 毫秒
     */
    public static String getDateString(long time) {
        // A time in the future gives a negative diff and so shows as 刚刚.
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) return "刚刚";
        // Whole minutes, rounded down: a diff of 125000 ms is 2 minutes.
        if (diff < 60 * 60 * 1000L) return diff / (60 * 1000L) + "分钟前";
        if (diff < 24 * 60 * 60 * 1000L) return diff / (60 * 60 * 1000L) + "小时前";
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(then.getTime());
    }

    /**
     * 时间戳（秒，支付下单时间）显示为“yyyy-MM-dd HH:mm”
     */
    public static String timeStamp2Date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(seconds * 1000L);
    }

    /** The daily article's day key, yyyyMMdd, of a time in ms. */
    public static String getYMD(long time) {
        return format("yyyyMMdd", time);
    }

    public static long str2long(String day) {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(day).getTime();
        } catch (java.text.ParseException e) {
            // An unparseable day gives 0, the epoch, so later steps work from there instead of
            // throwing.
            return 0;
        }
    }

    /** The day before a yyyyMMdd day: the next one of a list that goes back in time. */
    public static String getNextDay(String day) {
        // Steps back exactly 24 hours from the day's local midnight, then formats the result
        // again.
        return getYMD(str2long(day) - 24 * 60 * 60 * 1000L);
    }

    /** num days from day back in time, comma-separated. */
    public static String getNextDaysStr(String day, int num) {
        StringBuilder days = new StringBuilder(day);
        // Starting at i = 1 keeps the given day as the first entry: num 3 gives day, day-1, day-2;
        // num 1 or less gives day alone.
        for (int i = 1; i < num; i++) {
            day = getNextDay(day);
            days.append(',').append(day);
        }
        return days.toString();
    }

    public static String getMM(String day) {
        return format("MM", str2long(day));
    }

    /** Short English month name, e.g. "Dec". */
    public static String getMMM(long time) {
        // The English locale gives the same month abbreviation whatever the device language is.
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(time);
    }

    public static String date2dd(long time) {
        return format("dd", time);
    }

    public static String date2yyyy(long time) {
        return format("yyyy", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }
}

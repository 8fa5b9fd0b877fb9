/*
 * Formats millisecond times in the Chinese locale and the device's default time zone. Each call
 * makes a fresh SimpleDateFormat, so no formatter state is shared between calls.
 */
package org.bridalor.cityfun.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the lists show them. */
public final class CalendarHelper {
    private static final CalendarHelper INSTANCE = new CalendarHelper();

    public static CalendarHelper getInstance() {
        return INSTANCE;
    }

    /** A time in ms as "yyyy-MM-dd HH:mm". */
    public String formatTime(long time) {
        // The pattern is fixed; the locale matters only for weekday names.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** The weekday of a time in ms, as "星期一". */
    public String formatWeek(long time) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(time));
    }

    public String formatYear(long time) {
        return new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(time));
    }

    public String formatMonth(long time) {
        // Two digits with a leading zero, so January gives "01".
        return new SimpleDateFormat("MM", Locale.CHINA).format(new Date(time));
    }
}

/*
 * Date arithmetic for channel messages, plus lookups by message key. A key has the form
 * channelId_timeMs: channel parses the part before the first underscore, and getDayData parses the
 * part after it. Calendar.getInstance supplies every date, so the device's time zone decides where
 * a day starts.
 */
package org.bridalor.cityfun.helper;

import java.util.Calendar;

import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;

/**
 * Dates of the channel messages (a day is given as days before today: 0 today, 1 yesterday...)
 * and the channel a message key (ChannelMsg.getChannelKey) names.
 */
public class ChannelMsgHelper {
    private static final ChannelMsgHelper INSTANCE = new ChannelMsgHelper();

    public static ChannelMsgHelper getInstance() {
        return INSTANCE;
    }

    /** The day of the week (Calendar.SUNDAY..SATURDAY) of a time in ms. */
    public int getDayIndex(long ms) {
        // Calendar numbers the days Sunday 1 to Saturday 7.
        return calendar(ms).get(Calendar.DAY_OF_WEEK);
    }

    /** The week of the year of a time in ms. */
    public int getWeekIndex(long ms) {
        // The week number depends on the default locale's first day of the week.
        return calendar(ms).get(Calendar.WEEK_OF_YEAR);
    }

    private static Calendar calendar(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c;
    }

    /** The day (yyyymmdd) of a time in ms. */
    public int toDayDate(long ms) {
        Calendar c = calendar(ms);
        // MONTH is zero-based, hence the + 1. The 5th day of the third month gives year * 10000 +
        // 300 + 5.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The day (yyyymmdd) that is the given number of days before today. */
    public int getDayDate(int day) {
        return toDayDate(getStartTime(day));
    }

    public int getQueryDate(int day) {
        return getDayDate(day);
    }

    public String getDateLabel(int day) {
        Calendar c = calendar(getStartTime(day));
        // Day 0 gives the fixed label for today; any other day gives its month, made one-based,
        // and its day.
        return day == 0 ? "今日" : (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /** The first ms of the day. */
    public long getStartTime(int day) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so day 3 counted from the 1st lands in
        // the previous month. A negative day gives a future day.
        c.add(Calendar.DAY_OF_MONTH, -day);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The first ms after the day. */
    public long getEndTime(int day) {
        // Day 0 gives the first ms of tomorrow, so a day covers the half-open range from
        // getStartTime(day) up to this value.
        return getStartTime(day - 1);
    }

    /** How many days the request spans. */
    public int getDayCount(int day) {
        return 1;
    }

    public String getChannelName(String key) {
        Channel channel = channel(key);
        return channel == null ? "" : channel.getName();
    }

    /** The channel's title, or its name when it has none. */
    public String getChannelAlias(String key) {
        Channel channel = channel(key);
        if (channel == null) {
            return "";
        }
        return channel.getTitle() == null || channel.getTitle().isEmpty() ? channel.getName() : channel.getTitle();
    }

    public int getJsonType(String key) {
        Channel channel = channel(key);
        return channel == null ? 0 : channel.getJsontype();
    }

    /** The day (yyyymmdd) of the message. */
    public int getDayData(String key) {
        // The text after the first underscore is parsed as ms; a key with no underscore is parsed
        // whole.
        return toDayDate(Long.parseLong(key.substring(key.indexOf('_') + 1)));
    }

    private static Channel channel(String key) {
        // A key with no underscore makes substring throw StringIndexOutOfBoundsException, and a
        // non-numeric id throws NumberFormatException.
        int channelId = Integer.parseInt(key.substring(0, key.indexOf('_')));
        return ChannelUtil.getInstance(WeiZhiApplication.getAppContext()).getChannelImageByID(channelId);
    }
}

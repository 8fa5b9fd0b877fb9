package org.bridalor.cityfun.helper;

import java.util.Calendar;

/**
 * Dates of the channel messages.
 */
public class ChannelMsgHelper {
    private static final ChannelMsgHelper INSTANCE = new ChannelMsgHelper();

    public static ChannelMsgHelper getInstance() {
        return INSTANCE;
    }

    /** The day of the week (Calendar.SUNDAY..SATURDAY) of a time in ms. */
    public int getDayIndex(long ms) {
        return calendar(ms).get(Calendar.DAY_OF_WEEK);
    }

    /** The week of the year of a time in ms. */
    public int getWeekIndex(long ms) {
        return calendar(ms).get(Calendar.WEEK_OF_YEAR);
    }

    private static Calendar calendar(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c;
    }
}

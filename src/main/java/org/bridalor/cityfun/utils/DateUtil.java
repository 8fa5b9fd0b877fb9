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
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) return "刚刚";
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
}

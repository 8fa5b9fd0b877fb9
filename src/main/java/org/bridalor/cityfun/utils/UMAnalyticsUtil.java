/*
 * Sends custom events to Umeng analytics through MobclickAgent, using the application context from
 * App, so App's instance must exist before any call. The constants hold the event ids used as
 * eventId.
 */
package org.bridalor.cityfun.utils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.bridalor.cityfun.application.App;

/**
 * 友盟统计分析工具类
 */
public final class UMAnalyticsUtil {

    public static String WEB_SHARE = "webShare"; //web分享
    public static String APP_SHARE = "appShare"; //app分享
    public static String APP_GRADE = "appGrade"; //app评分
    public static String QQ_GROUP = "aaGroup"; //qq群

    private UMAnalyticsUtil() {
    }

    /**
     * 自定义的事件统计
     */
    public static void analytics(String eventId, HashMap<String, String> map) {
        // A null map records only the event id; otherwise the map's key/value pairs are attached
        // as event attributes.
        if (map == null) {
            MobclickAgent.onEvent(App.getInstance().getApplicationContext(), eventId);
        } else {
            MobclickAgent.onEvent(App.getInstance().getApplicationContext(), eventId, map);
        }
    }
}

// Stands in for Umeng analytics: events are accepted and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Page and session calls keep no state either, so no duration is ever measured.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

/*
 * Sends Umeng MobclickAgent events, either as a bare count or with a map of values. Every overload
 * ends in the four-argument report, which drops the values when kind is 0 or the map is null. The
 * overload without a context uses the application instance. The read-event overloads build the
 * value map from a message's channel, id and title.
 */
package org.bridalor.cityfun.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.bridalor.cityfun.application.WeiZhiApplication;

/** Analytics events: kind 0 counts the event, any other kind sends it with its values. */
public final class ChannelReporter {
    public static final String SHARE_EVENT = "share";
    public static final String MARKET_EVENT = "market";
    public static final String FEEDBACK_EVENT = "feedback";
    public static final String READ_EVENT = "read";
    public static final String EVENT_MESSAGE_CLICK = "message_click";
    public static final String PAGE_TYPE = "page";
    private static final ChannelReporter INSTANCE = new ChannelReporter();

    public static ChannelReporter getInstance() {
        return INSTANCE;
    }

    public void report(int kind, String event, Map<String, String> values) {
        report(kind, WeiZhiApplication.getInstance(), event, values);
    }

    public void report(int kind, Context context, String event, Map<String, String> values) {
        // A null map always falls back to the bare event, so kind 1 with a null map is still
        // counted.
        if (kind == 0 || values == null) MobclickAgent.onEvent(context, event);
        else MobclickAgent.onEvent(context, event, values);
    }

    /** A message opened: its channel, id and title go with the read event. */
    public void report(Context context, int channelId, int msgId, String title, String content) {
        Map<String, String> values = new HashMap<>();
        // Numbers go in as strings because the event map holds only String values.
        values.put("channelid", String.valueOf(channelId));
        values.put("msgid", String.valueOf(msgId));
        values.put("title", title);
        report(1, context, READ_EVENT, values);
    }

    public void reportMessageOpen(Context context, int channelId, int msgId, String title, String content) {
        report(context, channelId, msgId, title, content);
    }
}

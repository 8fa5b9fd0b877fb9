/*
 * Keeps a static map from channel id to selected state and mirrors it into one preferences string,
 * so the choices survive restarts. init rebuilds the map from that string and must run first, or
 * resolveSelected falls back to the caller's value. Every save path merges into the map and then
 * rewrites the whole string. The public methods are synchronized on the class, so the map is only
 * touched under that lock.
 */
package org.bridalor.cityfun;

import android.content.Context;
import android.content.SharedPreferences;

import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.model.ChannelGroup;
import org.bridalor.cityfun.sqlite.SQLiteChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which channels are selected (subscribed), by channel id, kept in the preferences.
 */
public class ChannelStore {
    private static final String KEY = "selectedChannels";
    private static final Map<Integer, Boolean> selected = new HashMap<>();

    public static synchronized void init(Context context) {
        selected.clear();
        // Stored as id=state pairs each followed by a comma, e.g. "5=1,7=0,". Split gives "5=1"
        // and "7=0", and an empty part, such as the one from a missing key, is skipped below.
        for (String entry : prefs(context).getString(KEY, "").split(",")) {
            if (!entry.isEmpty()) {
                String[] idAndState = entry.split("=");
                // Any state other than "1" reads as not selected.
                selected.put(Integer.parseInt(idAndState[0]), "1".equals(idAndState[1]));
            }
        }
    }

    /** The stored selection of the channel, or the given one when none is stored. */
    public static synchronized boolean resolveSelected(int channelId, boolean selectedNow) {
        Boolean stored = selected.get(channelId);
        return stored == null ? selectedNow : stored;
    }

    public static synchronized void saveChannels(List channels, Context context) {
        for (Object o : channels) {
            Channel channel = (Channel) o;
            selected.put(channel.getChannelId(), channel.isSelected());
        }
        save(context);
    }

    public static synchronized void saveAll(List channels, Map groups, Context context) {
        for (Object group : groups.values()) {
            if (((ChannelGroup) group).getChannels() != null) {
                saveChannels(((ChannelGroup) group).getChannels(), context);
            }
        }
        // Runs after the groups, so the flat list's state wins when a channel appears in both.
        saveChannels(channels, context);
    }

    /** Takes the user's channels from the Channel table (status 1 = subscribed). */
    public static synchronized void refreshUserChannels(Context context) {
        for (Object o : new SQLiteChannel(context).getCollectByWhere(null)) {
            Channel channel = (Channel) o;
            selected.put(channel.getChannelId(), channel.getStatus() == 1);
        }
        save(context);
    }

    /**
     * Entries come out in HashMap order, which init does not depend on.
     */
    private static void save(Context context) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, Boolean> e : selected.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue() ? 1 : 0).append(',');
        }
        prefs(context).edit().putString(KEY, sb.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("weizhiSharedName", Context.MODE_PRIVATE);
    }
}

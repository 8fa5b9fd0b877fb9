/*
 * Fetches the messages of several channels over a time window with one blocking OkHttp GET and
 * turns the JSON reply into ChannelMsg objects. The call runs on the caller's thread, and every
 * failure collapses into a null result.
 */
package org.bridalor.cityfun.net.api;

import org.bridalor.cityfun.constants.ShareConstants;
import org.bridalor.cityfun.model.ChannelMsg;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The channel messages server (called off the main thread).
 */
public class ChannelNetApi {
    private static final ChannelNetApi INSTANCE = new ChannelNetApi();
    private final OkHttpClient client = new OkHttpClient();

    public static ChannelNetApi getIns() {
        return INSTANCE;
    }

    /** The messages of the channels (comma list) between two times in ms, or null on failure. */
    public List requestChannelMsgs(String channelIds, long start, long end, int days) {
        String url = ShareConstants.baseUrl + "api/channel/msgs?channels=" + channelIds + "&start=" + start
                + "&end=" + end + "&days=" + days + ShareConstants.COMMON_PARAMS;
        // try-with-resources closes the response, and with it the body, on every path.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            // A missing or false "result" returns null, so an empty list only ever means a
            // successful reply with no messages.
            if (!json.optBoolean("result")) {
                return null;
            }
            JSONArray data = json.getJSONArray("data");
            List<ChannelMsg> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                ChannelMsg msg = new ChannelMsg();
                // channelId, msgId and mtime use get*, so a message lacking one throws and the
                // whole call returns null; the other fields fall back to empty or 0.
                msg.setChannelId(o.getInt("channelId"));
                msg.setMsgId(o.getInt("msgId"));
                // E.g. channel 1100000001 and msg 77 give "1100000001_77", the same form as the
                // notification action.
                msg.setMsgKey(msg.getChannelId() + "_" + msg.getMsgId());
                msg.setTitle(o.optString("title"));
                msg.setContent(o.optString("content"));
                msg.setSummary(o.optString("summary"));
                msg.setUrl(o.optString("url"));
                msg.setIcon(o.optString("icon"));
                msg.setJsonType(o.optInt("jsonType"));
                // mtime arrives in seconds: 1765700000 becomes 1765700000000 ms.
                msg.setTime(o.getLong("mtime") * 1000L);
                list.add(msg);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}

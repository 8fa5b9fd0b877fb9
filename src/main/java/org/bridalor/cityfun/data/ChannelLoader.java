/*
 * Loads data for the older screens from two sources: HTTP GET answers in JSON and the stored
 * channel catalogue read through ChannelUtil. Every network load goes through get, which fetches
 * on the application thread pool and then parses and reports on the main thread. Each result is
 * reported under both of its callback names, one after the other. Anything that reports needs the
 * callback constructor; sendFeedback needs the Context one.
 */
package org.bridalor.cityfun.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.model.AppInfo;
import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.model.ChannelGroup;
import org.bridalor.cityfun.model.ChannelType;
import org.bridalor.cityfun.model.ChannelUpdateInfo;
import org.bridalor.cityfun.model.ChannelVo;
import org.bridalor.cityfun.model.WeiboFollow;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;
import org.bridalor.cityfun.utils.Base64Util;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/** The older generations' server requests. */
public class ChannelLoader {
    private final Context context;

    public ChannelLoader(Context context) {
        this.context = context;
    }

    /** Sends a feedback text with the sender's contact, in the background; nothing waits for the answer. */
    public void sendFeedback(String text, String contact) {
        // Version, text and contact are encoded with Base64Util. The empty error handler drops any
        // failure, so the caller never learns whether the feedback arrived.
        RestNet.feedBack("YOUR_FEEDBACK_APP_ID", "YOUR_FEEDBACK_APP_KEY", Base64Util.encrypt(DeviceUtils.getVersionName()),
                "android", "-", Base64Util.encrypt(text), DeviceUtils.getUUID(context), Base64Util.encrypt(contact))
                .subscribeOn(Schedulers.io())
                .subscribe(r -> { }, e -> { });
    }

    // The oldest generation's message screen: answers go to callback on the main thread

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * This is null when the Context constructor is used. Every network load and loadGroup reports
     * through it.
     */
    private ChannelDataCallback callback;

    /** mode: how the caller numbers its loaders (1 the message screen). */
    public ChannelLoader(ChannelDataCallback callback, int mode) {
        // No context is kept here. load and channels use the application context, so the catalogue
        // methods still work with this constructor.
        this.context = null;
        this.callback = callback;
    }

    /** The list at url: apps, or for the Weibo follow types (45, 46) the accounts to follow. */
    public void loadList(String url, int msgType) {
        get(url, json -> {
            // A missing data array, name or url throws JSONException, which get reports as a data
            // error instead of passing on a list.
            JSONArray data = json.getJSONArray("data");
            List list = new ArrayList();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                // For msgType 45 or 46 each item becomes a WeiboFollow, with icon null when it is
                // absent; any other type gives an AppInfo. optString gives an empty desc when the
                // key is missing.
                list.add(msgType == 45 || msgType == 46
                        ? new WeiboFollow(o.getString("name"), o.optString("icon", null), o.optString("desc"), o.getString("url"))
                        : new AppInfo(o.getString("name"), o.optString("desc"), o.getString("url")));
            }
            callback.onListLoaded(list);
            callback.onChannelsLoaded(list);
        });
    }

    /** The data at url, as its JSON text. */
    public void loadData(String url) {
        get(url, json -> {
            // The data object is passed on as JSON text, not as a JSONObject, so receivers must
            // parse it themselves.
            String data = json.getJSONObject("data").toString();
            callback.onDataLoaded(data);
            callback.onObjectResult(data);
        });
    }

    /** The channels a channel update message brings, under their type's name. */
    public void loadUpdate(String url, int msgType) {
        get(url, json -> {
            JSONObject data = json.getJSONObject("data");
            ChannelType type = new ChannelType();
            type.setName(data.getString("name"));
            JSONArray channels = data.getJSONArray("channels");
            List list = new ArrayList();
            for (int i = 0; i < channels.length(); i++) {
                JSONObject o = channels.getJSONObject(i);
                ChannelVo channel = new ChannelVo();
                // A missing channelid or name in any item fails the whole load with a data error.
                channel.setId(o.getLong("channelid"));
                channel.setTitle(o.getString("name"));
                channel.setDesc(o.optString("desc"));
                channel.setTypeName(type.getName());
                list.add(channel);
            }
            ChannelUpdateInfo info = new ChannelUpdateInfo();
            info.setChannelType(type);
            info.setChannelList(list);
            callback.onDataLoaded(info);
            callback.onObjectResult(info);
        });
    }

    private interface Answer {
        void read(JSONObject json) throws JSONException;
    }

    /** GETs url off the main thread; a good answer ({result: true}) goes to answer, anything else to the error names. */
    private void get(String url, Answer answer) {
        // The handler is bound to the main looper, so get can be called from any thread and still
        // reports on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        WeiZhiApplication.threadPool.execute(() -> {
            String body;
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                // string() reads the whole body into memory. An IOException from the call or from
                // the read leaves body null, which is reported as a network error.
                body = response.body().string();
            } catch (IOException e) {
                body = null;
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            String text = body;
            main.post(() -> {
                String error = "网络错误";
                if (text != null) {
                    try {
                        JSONObject json = new JSONObject(text);
                        // Only result true counts as success, and a missing result reads as false.
                        // Example: {"result":false,"msg":"busy"} gives onLoadError(1, "busy");
                        // with no msg the text is empty.
                        if (json.optBoolean("result")) {
                            answer.read(json);
                            return;
                        }
                        error = json.optString("msg");
                    } catch (JSONException e) {
                        error = "数据错误";
                    }
                }
                // The code is always 1, whether the cause is the network, bad JSON or a refusal
                // from the server.
                callback.onLoadError(1, error);
                callback.onTextResult(1, error);
            });
        });
    }

    // The oldest generation's channel picker (AppChannelFrament), from the stored catalogue

    /** The type with its own channels and its sub-types as groups (their channels come with loadGroup). */
    public ChannelType load(int tid) {
        ChannelUtil util = ChannelUtil.getInstance(WeiZhiApplication.getAppContext());
        ChannelType type = util.getChannelTypeById(tid);
        // A tid that is not stored still gives a type, empty apart from the groups and channels
        // set below.
        type = type == null ? new ChannelType() : type;
        Map<Integer, ChannelGroup> groups = new LinkedHashMap<>();
        for (Object o : util.getChildOrTypeChannel(tid)) {
            ChannelVo sub = (ChannelVo) o;
            if (sub.isType()) {
                ChannelGroup group = new ChannelGroup();
                // Only sub-entries that are types become groups, and the long id is cast to int. A
                // repeated id replaces the earlier group, but LinkedHashMap keeps the first
                // position.
                group.setId((int) sub.getId());
                group.setName(sub.getDesc());
                group.setImageUrl(sub.getIcon());
                groups.put(group.getId(), group);
            }
        }
        type.setGroups(groups);
        type.setChannels(channels(tid));
        return type;
    }

    /** A group's channels, to the callback's onGroupChannelsLoaded. */
    public void loadGroup(int groupId) {
        // Reads the catalogue on the calling thread and reports straight away, without going
        // through get.
        callback.onGroupChannelsLoaded(channels(groupId), groupId);
    }

    /** The shown channels of a type, by channel id, selected when subscribed. */
    private static List channels(int tid) {
        List list = ChannelUtil.getInstance(WeiZhiApplication.getAppContext()).getChildChannelAttentionInfo(tid);
        for (Object o : list) {
            Channel channel = (Channel) o;
            // The list ChannelUtil returned is changed in place: id takes channelId, and selected
            // is true only for status 1.
            channel.setId(channel.getChannelId());
            channel.setSelected(channel.getStatus() == 1);
        }
        return list;
    }
}

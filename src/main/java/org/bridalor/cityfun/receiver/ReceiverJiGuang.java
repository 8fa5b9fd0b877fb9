/*
 * Receives JPush broadcasts, and only the custom-message action does any work. Its extras are
 * parsed into a BlogDay and then looked up locally by mid. On a local hit, the stored entry's URL
 * goes straight to DayBlogFetchTask. On a miss, a timestamp is saved and CommentApi is asked for
 * the entry. The reply arrives in onListResult, which starts the same fetch. The dayBlog and
 * context fields are shared across these steps and are overwritten by each broadcast.
 */
package org.bridalor.cityfun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.util.PreferenceStore;
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.bean.BlogDay;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverJiGuang extends BroadcastReceiver implements DataCallback {
    /**
     * Holds either the local lookup result or the last item of the API reply, and its URL is what
     * loadDayBlog fetches.
     */
    BlogDay dayBlog;
    /**
     * These strings are compared with the intent action in onReceive. Five of the six branches do
     * nothing.
     */
    private final String registrationAction = "cn.jpush.android.intent.REGISTRATION";
    private final String unregistrationAction = "cn.jpush.android.intent.UNREGISTRATION";
    private final String messageReceivedAction = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private final String notificationOpenedAction = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private final String richPushCallbackAction = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    private final String connectionAction = "cn.jpush.android.intent.CONNECTION";
    Context context;

    /**
     * Maps the title extra to the title, the message extra to the description, and the JSON in the
     * extra extra to mid, docid and day. Keys that are absent leave those fields unset. For
     * example, extra {"mid":7,"docid":"a","time":"t"} yields mid 7, docid "a" and day "t".
     */
    private BlogDay buildMessage(Bundle message) {
        BlogDay dayBlog = new BlogDay();
        for (String k : message.keySet()) {
            if (k.equals(JPushInterface.EXTRA_TITLE)) {
                String messageValue = message.getString(k);
                dayBlog.setTitle(messageValue);
            }
            if (k.equals(JPushInterface.EXTRA_MESSAGE)) {
                String messageValue = message.getString(k);
                dayBlog.setDescription(messageValue);
            }
            if (k.equals(JPushInterface.EXTRA_EXTRA)) {
                String messageValue = message.getString(k);
                try {
                    if (!TextUtils.isEmpty(messageValue)) {
                        JSONObject jo = new JSONObject(messageValue);

                        // A missing key throws JSONException and stops the parsing. Fields already
                        // set stay set, so if docid is absent, mid is kept but day is never
                        // filled.
                        int mid = jo.getInt("mid");
                        dayBlog.setMid(mid);
                        String docid = jo.getString("docid");
                        dayBlog.setDocId(docid);
                        String jsTime = jo.getString("time");
                        dayBlog.setDay(jsTime);
                    }
                } catch (JSONException e) {
                    // malformed extras are ignored
                }

            }
        }
        return dayBlog;
    }


    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1, then closes both
     * streams.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    @Override
    public void onSuccess(Object obj, int flag) {

    }

    @Override
    public void onError(int flag, String errmsg) {

    }

    public void loadDayBlog(String url) {
        // The URL is passed to both the constructor and execute, and this receiver is passed as
        // the task's callback.
        DayBlogFetchTask dayBlogFetchTask = new DayBlogFetchTask(this, url);
        dayBlogFetchTask.execute(url);
    }

    @Override
    public void onListResult(List mlist, int flag) {
        // A null or empty list is ignored. Otherwise only the last element is used, so a
        // three-item reply fetches item index 2.
        if (mlist != null && mlist.size() != 0) {
            dayBlog = (BlogDay) mlist.get(mlist.size() - 1);
            if (dayBlog != null) {
                String url = dayBlog.getUrl();
                loadDayBlog(url);
            }
        }
    }

    /**
     * Uses a five-second connect timeout and returns the body bytes only for HTTP 200, otherwise
     * null.
     */
    public byte[] download(String url1) throws IOException {

        //创建一个URL对象
        URL url = new URL(url1);
        //通过URL对象，创建一个HttpURLConnection对象
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        //设置超时和请求方法
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");

        InputStream inStream = conn.getInputStream();
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return readStream(inStream);
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        if (intent.getAction().equals(registrationAction)) {

        } else if (intent.getAction().equals(unregistrationAction)) {

        } else if (intent.getAction().equals(messageReceivedAction)) {
            BlogDay blogDay = buildMessage(bundle);
            this.dayBlog = NewChannelUtil2_3.getInstance().GetDayBlogDayInfo(blogDay.getMid());
            if (dayBlog == null) {
                // Records the current time in milliseconds under RiJianVersion before the remote
                // request, whose reply comes back through onListResult.
                PreferenceStore.getInstance().putLong("weizhiSharedName", "RiJianVersion", new Date().getTime());
                new CommentApi().requestDayBlog(this, blogDay.getMid());
            } else {
                loadDayBlog(dayBlog.getUrl());
            }
        } else if (intent.getAction().equals(notificationOpenedAction)) {

        } else if (intent.getAction().equals(richPushCallbackAction)) {

        } else if (intent.getAction().equals(connectionAction)) {

        }
    }

}

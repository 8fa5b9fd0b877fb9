/*
 * onReceive acts only on custom-message broadcasts, and only while the user's receive-messages
 * setting (default true) is on. It logs every extra via bundleToString, builds a Message from the
 * JSON payload with parseMessage, and passes it to sendNotification if it has a non-empty msgid.
 * sendNotification builds a PendingIntent that opens MainActivity with DetailActivity on top and
 * posts a multi-line notification through NotifyUtil.
 */
package org.bridalor.cityfun.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.ui.activities.DetailActivity;
import org.bridalor.cityfun.ui.activities.MainActivity;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NotifyUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收 JPush 自定义消息，并将其作为通知显示。
 */

public class MyReceiver extends BroadcastReceiver {
    private final String NOTIFICATION_RECEIVED_ACTION = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String TAG = "JPush";
    private static final String REGISTRATION_ACTION = "cn.jpush.android.intent.REGISTRATION";
    private static final String MESSAGE_RECEIVED_ACTION = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String NOTIFICATION_OPENED_ACTION = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String RICHPUSH_CALLBACK_ACTION = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    private static final String CONNECTION_ACTION = "cn.jpush.android.intent.CONNECTION";
    private static String UNREGISTRATION_ACTION = "cn.jpush.android.intent.UNREGISTRATION";

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        // getAction() is dereferenced directly, so a broadcast without an action throws here.
        // With Settings' push switch off nothing is shown.
        if (intent.getAction().equals(MESSAGE_RECEIVED_ACTION)
                && SPUtils.getBoolean(context, SPUtils.FILE_USER, SPUtils.KEY_IS_RECEIVE_MSG, true)) {
            LogUtil.d(bundleToString(bundle));
            Message message =parseMessage(bundle);
            // parseMessage returns null without a payload and may return a partly filled Message
            // after a JSON error, so this check decides whether anything is shown.
            if(message!=null&&!TextUtils.isEmpty(message.getMsgid())){
                sendNotification(context,message);
            }

        }
    }

    private void sendNotification(Context context,Message message) {
        LogUtil.d("sendNotification"+ DeviceUtils.isAppVisible(context));
        LogUtil.d("NotificationReceiver", "the app process is alive");
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent detailIntent = new Intent(context, DetailActivity.class);
        detailIntent.putExtra("message", message);
        detailIntent.putExtra("push",true);
        // getActivities stacks the intents in order, so pressing back from DetailActivity lands on
        // MainActivity instead of leaving the app. The Message travels as an extra, so it must be
        // Parcelable or Serializable.
        Intent[] intents = {mainIntent, detailIntent};
        // Using the truncated millisecond time as the request code keeps each PendingIntent
        // distinct, so FLAG_UPDATE_CURRENT does not overwrite the extras behind an earlier
        // notification still showing.
        PendingIntent pendingIntent = PendingIntent.getActivities(context,
                (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
        // title & content
        String title = message.getTitle();
        String content = message.getDescription();
        NotifyUtil nowUtil = new NotifyUtil(context, (int) System.currentTimeMillis());
        LogUtil.d("sendNotification="+message.toString());
        nowUtil.notify_normail_moreline(pendingIntent, R.mipmap.logo, null, title, content,
                false, false, false);

    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Reads each extra with the getter matching its type: the notification id as int, the
        // connection flag as boolean, the JSON payload field by field, and everything else as a
        // string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty payload adds no line, since parsing it would only raise a
                // JSONException.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Adds one line per JSON field in the object's iteration order, for
                        // example value: [title - A] and value: [msgid - 7], each prefixed with
                        // the payload's bundle key.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Bundle.getString gives null for a non-string value, which prints as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 解析推送附加数据为消息，无附加数据时返回 null
     */
    private Message parseMessage(Bundle bundle) {
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // Covers both an absent payload and an empty string.
        if(TextUtils.isEmpty(extra)){
            return null;
        }
        Message message = new Message();
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // getString coerces numbers, so a msgid of 7 becomes "7", but it throws on a missing
            // key. Fields are therefore filled in this order until the first absent one. For
            // example, a payload lacking "image" still sets title, summary (from "url") and msgid,
            // so the notification is still sent.
            message.setTitle(jsonObject.getString("title"));
            message.setSummary(jsonObject.getString("url"));
            message.setMsgid(jsonObject.getString("msgid"));
            message.setImages(jsonObject.getString("image"));
            message.setChannelid(jsonObject.getString("channelid"));
            message.setSendtime(jsonObject.getLong("time"));
            message.setDescription(jsonObject.getString("desc"));

        } catch (JSONException e) {
            // The error is only printed, and the partly filled Message is still returned.
            e.printStackTrace();
        }
        return message;
    }
}

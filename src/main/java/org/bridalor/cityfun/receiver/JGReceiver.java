/*
 * Handles JPush custom messages when the user setting allows them, parsing the message extras into
 * a BlogDay. If the day is already stored locally, it goes straight to WorkService for updating.
 * An unknown day is first fetched over the network, saved and then sent. Parsing, lookup and the
 * service start run in that order inside onReceive, and the network path finishes asynchronously
 * on the main thread.
 */
package org.bridalor.cityfun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.network.RestNetDataSource;
import org.bridalor.cityfun.service.WorkService;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * JPush 自定义消息接收器
 */
public class JGReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    private static final String registrationAction = "cn.jpush.android.intent.REGISTRATION";

    private static final String messageReceivedAction = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    private final String notificationReceivedAction = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    private static final String notificationOpenedAction = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static final String richPushCallbackAction = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

    private static final String connectionAction = "cn.jpush.android.intent.CONNECTION";

    private static String unregistrationAction = "cn.jpush.android.intent.UNREGISTRATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // getAction can be null, and then equals throws a NullPointerException. With Settings' push
        // switch off nothing is shown.
        if (action.equals(messageReceivedAction)
                && SPUtils.getBoolean(context, SPUtils.FILE_USER, SPUtils.KEY_IS_RECEIVE_MSG, true)) {
            //收到推送下来的自定义消息
            BlogDay blogDay = parseBlogDay(bundle);
            // A push without the day is MyReceiver's message: querying a null day would throw.
            if (TextUtils.isEmpty(blogDay.getDay())) return;
            // Looks the row up by its day string; a non-null result means the data is already
            // local, so no request is made.
            BlogDay oldBlogDay = DBHelper.getBlogDayManager().selectBlogDay(blogDay.getDay());
            if(oldBlogDay != null){
                startBlogDayUpdate(context, oldBlogDay);
            } else{
                // The request runs on a new thread and delivers on the main thread, where the
                // database insert and the service start happen.
                RestNetDataSource.getBlogDayData(blogDay.getDay()).
                        subscribeOn(Schedulers.newThread()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<List<BlogDay>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request is only logged, so no row is stored and
                                // WorkService is not started for this push.
                                LogUtil.d("onError: " + e.getMessage());
                            }

                            @Override
                            public void onNext(List<BlogDay> blogDayList) {
                                insertBlogDay(blogDayList);
                            }

                            public void insertBlogDay(List<BlogDay> blogDayList){
                                // Only the first BlogDay in the response is stored, replacing any
                                // row with the same key, and that same object is passed on.
                                DBHelper.getBlogDayManager().insertOrReplace(blogDayList.get(0));
                                startBlogDayUpdate(context, blogDayList.get(0));
                            }
                        });
            }

        }
    }

    private void startBlogDayUpdate(Context context,BlogDay blogDay){
        Intent intent = new Intent(context, WorkService.class);
        intent.setAction("org.bridalor.cityfun.updateblogday");
        // The BlogDay travels as an extra, so WorkService reads it back under the key blogDay
        // along with the updateblogday action.
        intent.putExtra("blogDay",blogDay);
        context.startService(intent);
    }

    /**
     * Walks every bundle key, taking the message text as the description and the title as the
     * title. It takes the JSON extra's mid, docid and time as the id, docid and day.
     */
    private BlogDay parseBlogDay(Bundle bundle){
        JSONObject extra;
        BlogDay blogDay = new BlogDay();
        for (String key : bundle.keySet()) {
            if(key.equals(JPushInterface.EXTRA_MESSAGE)){
                blogDay.setDescription(bundle.getString(key));
            } else if(key.equals(JPushInterface.EXTRA_TITLE)){
                blogDay.setTitle(bundle.getString(key));
            } else if(key.equals(JPushInterface.EXTRA_EXTRA)) {
                    if(!TextUtils.isEmpty(bundle.getString(key))){
                        try {
                            extra = new JSONObject(bundle.getString(key));
                            // getString throws JSONException for a missing key, and the fields are
                            // set in order. An extra holding only mid 5 and docid a therefore
                            // gives id 5 and docid a but no day, and onReceive then returns.
                            blogDay.setId(extra.getString("mid"));
                            blogDay.setDocid(extra.getString("docid"));
                            blogDay.setDay(extra.getString("time"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
            }
        }
        // Keys absent from the bundle leave the matching fields unset.
        return blogDay;
    }
}

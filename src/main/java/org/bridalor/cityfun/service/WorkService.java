/*
 * Runs background sync jobs on the IntentService worker thread, chosen by the intent's action:
 * refreshing the channel list, syncing messages, or posting a notification for a pushed daily
 * article. Nothing runs without a network connection. Channel and message updates follow the same
 * pattern. Each reads a version number from the "app_sp" preferences (0 when none is stored) and
 * asks the server through RestNet whether that version is stale. It then fetches what changed and
 * writes the server's new version back. The two versions live under separate keys,
 * "channel_version" and "message_version", so each sync advances on its own.
 */
package org.bridalor.cityfun.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.bean.CheckMsg;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;
import org.bridalor.cityfun.utils.NotificationUtil;
import org.bridalor.cityfun.utils.SPUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 处理网络请求service
 * 目前用于处理 频道和消息更新
 */

public class WorkService extends IntentService {


    /**
     * Intent actions that onHandleIntent compares against; an intent carries one action, so it
     * selects one job.
     */
    public static final String UPDATE_CHANNEL = "org.bridalor.cityfun.updatechannel";

    public static final String UPDATE_MESSAGE = "org.bridalor.cityfun.updatemessage";

    public static final String UPDATE_BLOGDAY = "org.bridalor.cityfun.updateblogday";


    /**
     * IntentService uses the name for its worker thread, and the no-argument constructor is what
     * lets the system create the service.
     */
    public WorkService() {
        super("WorkService");

    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // When offline, the intent is dropped rather than kept for later, so the sender has to
        // send it again.
        if (!NetworkUtils.isConnectedByState(this)) {
            return;
        }

        // A null action matches none of the constants, because equals is called on the constants,
        // so such an intent does nothing.
        String action = intent.getAction();

        if (UPDATE_CHANNEL.equals(action)) {
            updateChannels();
        }

        if (UPDATE_MESSAGE.equals(action)) {
            updateMessages();
        }

        if (UPDATE_BLOGDAY.equals(action)) {
            // The article arrives as a Parcelable extra under the key "blogDay", which the sender
            // must put on the intent.
            showBlogDay((BlogDay) intent.getParcelableExtra("blogDay"));
        }

    }

    /**
     * Shows the pushed daily article with its picture, or without it when the picture can't be had.
     */
    private void showBlogDay(BlogDay blogDay) {
        // The picture is downloaded with a blocking call, which is acceptable here because
        // onHandleIntent runs off the main thread. Any exception while fetching or decoding,
        // including one from a null blogDay, is caught and only logged, leaving bitmap null.
        // decodeStream also yields null for data it can't decode.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(OkHttpUtils.get().url(blogDay.getImages()).build().execute().body().byteStream());
        } catch (Exception e) {
            LogUtil.d("showBlogDay " + e.toString());
        }
        NotificationUtil.showPushNotification(this, blogDay, bitmap);
    }

    private void updateMessages() {
        // The stored message version defaults to 0 when none has been saved yet; the server
        // compares it with its own.
        int oldVersion = SPUtils.getInt(this, "app_sp", "message_version", 0);
        RestNet.checkMessageUpdate(oldVersion).subscribe(
                new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("checkMessageUpdate " + e.toString());

                    }

                    @Override
                    public void onNext(Object o) {
                        handleCheckMsg((CheckMsg) o);

                    }

                    public void handleCheckMsg(CheckMsg msg) {
                        // A null reply, or one whose need flag is false, leaves both the stored
                        // version and the local messages untouched.
                        if (null != msg && (msg.isNeed())) {
                            // pref save newversion
                            int newVersion = msg.getId();
                            // The new version is saved only once the message sync succeeds, so if
                            // the later fetch fails, the next check lists those messages again.

                            //更新
                            List<CheckMsg.MsgsBean> list = msg.getMsgs();
                            syncMessages(list, newVersion);

                        }
                    }
                }
        );


    }

    /**
     * Each entry's flag picks the action: 0 deletes the message locally, 1 fetches it from the
     * server, and any other flag is ignored. A null or empty list only stores the new version.
     */
    private void syncMessages(List<CheckMsg.MsgsBean> list, final int newVersion) {
        // With nothing to add or delete, the new version can be stored straight away.
        if (null == list || list.size() == 0) {
            SPUtils.putInt(WorkService.this, "app_sp", "message_version", newVersion);
            return;
        }

        // Ids are gathered into comma-separated strings. For entries (flag 0, id 5), (flag 1, id
        // 7) and (flag 0, id 9), deleteIds becomes "5,9," and addIds becomes "7,". The trailing
        // commas are trimmed below.
        StringBuilder deleteIds = new StringBuilder();
        StringBuilder addIds = new StringBuilder();

        for (CheckMsg.MsgsBean msg : list) {
            if (msg.getFlag() == 0) {
                deleteIds.append(msg.getMsgid()).append(",");
            } else if (msg.getFlag() == 1) {
                addIds.append(msg.getMsgid()).append(",");
            }
        }

        if (deleteIds.length() > 0) {
            deleteIds.deleteCharAt(deleteIds.length() - 1);
            LogUtil.d("delete msgs = " + deleteIds.toString());
            // Deletion runs at once, in one transaction, before any fetch for added ids starts;
            // splitting "5,9" gives the keys "5" and "9".
            DBHelper.getMessageManager().deleteByKeyInTx(deleteIds.toString().split(","));
        }

        if (addIds.length() > 0) {
            addIds.deleteCharAt(addIds.length() - 1);
            LogUtil.d("add msgs = " + addIds.toString());
            // The ids go to the server as one comma-separated string, e.g. "7" or "7,12".
            RestNet.getMessages(addIds.toString()).subscribe(
                    new Action1() {
                        @Override
                        public void call(Object o) {
                            handleMessages((List<Message>) o);

                        }

                        public void handleMessages(List<Message> list) {
                            LogUtil.d("update msg" + (list == null ? 0 : list.size()));
                            // Reached only on success, so the version advances even when the reply
                            // list is null or empty.
                            SPUtils.putInt(WorkService.this, "app_sp", "message_version", newVersion);
                            if (list != null && list.size() > 0) {
                                DBHelper.getMessageManager().insertOrReplace(list);
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleError((Throwable) o);
                        }

                        public void handleError(Throwable throwable) {
                            LogUtil.d("getMessages " + throwable.toString());
                        }
                    }
            );
        } else {
            // Only deletions were listed, so no fetch is needed and the version is stored now.
            SPUtils.putInt(WorkService.this, "app_sp", "message_version", newVersion);
        }
    }


    /**
     * Asks whether the channel list changed since the stored version; when it has, fetches the
     * categories and stores the new version once they arrive.
     */
    private void updateChannels() {


        int oldVersion = SPUtils.getInt(this, "app_sp", "channel_version", 0);
        // flatMap turns the check reply into the category request, so the category fetch starts
        // only after the server has answered the version check.
        RestNet.checkChannelUpdate(oldVersion).flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return parseChannelUpdate((JsonObject) o);
            }

            public Observable<List<Category>> parseChannelUpdate(JsonObject json) {
                LogUtil.d("checkChannelUpdate " + json.toString());

                //检查是否需要更新
                boolean isUpdate = false;
                // The reply is read as {result, data: {need, id}}. If a field is missing, get
                // returns null and the next call throws, and RxJava routes that to the error
                // callback below.
                if (json.get("result").getAsBoolean()) {
                    JsonObject dataJson = json.get("data").getAsJsonObject();
                    isUpdate = dataJson.get("need").getAsBoolean();
                    LogUtil.d("checkChannelUpdate isNeed " + isUpdate);

                    if (isUpdate) {
                        final int newVersion = dataJson.get("id").getAsInt();

                        User currentUser = SPUtils.getCurrentUser(WorkService.this);
                        // Without a logged-in user, the uid "0" is sent.
                        String uidStr = currentUser == null ? "0" : currentUser.getUid();
                        // doOnNext stores the new version only when the category list is emitted,
                        // so a failed fetch leaves the old version for the next run.
                        return RestNet.getCategory(uidStr, DeviceUtils.getUUID(WorkService.this), 2).doOnNext(new Action1() {
                            @Override
                            public void call(Object o) {
                                SPUtils.putInt(WorkService.this, "app_sp", "channel_version", newVersion);
                            }
                        });
                    }

                }


                return null;
            }
        }).subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleChannels((List<Category>) o);
                    }

                    public void handleChannels(List<Category> category) {

                        LogUtil.d("checkChannelUpdate call " + category.toString());
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        // Errors from either request, or thrown while reading the reply, arrive
                        // here and are only logged.
                        LogUtil.d("checkChannelUpdate " + throwable.toString());
                    }
                }
        );


    }


    @Override
    public void onDestroy() {
        LogUtil.d("TAG", "WorkService   onDestroy");


        super.onDestroy();
    }

}

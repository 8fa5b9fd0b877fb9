/*
 * Robolectric tests of the push path. Each test feeds protobuf bytes, with a head naming their
 * message type, to WeizhiJni.MsgProcess. It then checks what reached the database, the
 * notification manager and the screens' broadcast "com.ours.weizhi.ChannelInfoPashMsg_". Setup
 * creates PushService, stores channel 1100000001 with jsontype 111 and makes another app's
 * activity the top task, which puts the app in the background. The backend stays stopped during
 * each test and is started again after it.
 */
package org.bridalor.cityfun.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.protobuf.ByteString;
import com.lanvivex.kpCore.DataNotificationManager;
import com.lanvivex.kpCore.WeizhiJni;
import com.lanvivex.kpCore.service.PushService;

import ChannelMsg.ChannelPushMsg.CChannelPushMsg;
import ChannelMsg.ChannelPushMsgGroup.CChannelPushMsgGroup;
import ChannelMsg.ChannelTopMsg.CChannelTopMsg;

import backend.BackendServer;

import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.helper.ChannelMsgHelper;
import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
import org.bridalor.cityfun.sqlite.SQLiteChannelMsgContext;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;
import org.bridalor.cityfun.util.PreferenceStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoContextReceiverTest {
    private Application app;

    @Before
    public void pushLinkUpAndAppInTheBackground() {
        app = RuntimeEnvironment.getApplication();
        BackendServer.stop();
        // The push service's address request sleeps 4 s on AsyncTask's serial executor: on an
        // executor of its own, it holds up no later test's task (the daily article's fetch).
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        Robolectric.buildService(PushService.class).create();
        Channel channel = new Channel();
        channel.setChannelId(1100000001);
        channel.setName("城市");
        channel.setSummary("城市快讯");
        channel.setJsontype(111);
        new SQLiteChannel(app).insertCollect(channel);
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        // The static activityManager is replaced by the shadowed service, so the app reads the
        // task list set on the next line.
        WeiZhiApplication.activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(WeiZhiApplication.activityManager).setTasks(Collections.singletonList(other));
    }

    @After
    public void backendBack() {
        BackendServer.start();
    }

    /**
     * Every test message carries specialId 9 and mtime 1765700000 s; title and content go in as
     * UTF-8 bytes, the content being the title plus a full stop.
     */
    private static CChannelPushMsg msg(int msgId, String title) {
        return CChannelPushMsg.newBuilder().setChannelId(1100000001).setMsgId(msgId).setMtime(1765700000L)
                .setTitle(ByteString.copyFromUtf8(title)).setContent(ByteString.copyFromUtf8(title + "。"))
                .setSpecialId(9).build();
    }

    private static void push(String head, byte[] msg) {
        // Hands the bytes to MsgProcess as if they came from the push link; the head selects how
        // they are parsed.
        WeizhiJni.MsgProcess(msg, msg.length, head, 0);
    }

    private List<Intent> sent(String action) {
        List<Intent> list = new ArrayList<>();
        // getBroadcastIntents holds every broadcast sent during the test, so counting by action
        // shows how many times the screens were told.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                list.add(i);
            }
        }
        return list;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushedMessageIsStoredWithItsDayAndTypeBroadcastAndShownInTheBackground() {
        List<String> heads = new ArrayList<>();
        // Records each head the observer is told of, to check that it hears the message once.
        DataNotificationManager.getInstance().registerObserver(app, (head, data) -> heads.add(head));
        push("ChannelMsg.CChannelPushMsg", msg(77, "早高峰").toByteArray());
        Waits.until("the screens told", () -> !sent("com.ours.weizhi.ChannelInfoPashMsg_").isEmpty());

        ChannelMsg stored = new SQLiteChannelMsgContext(app).getCollectById2(" and channelMsgKey='1100000001_77'");
        // 111 comes from the stored channel's jsontype, and the day from mtime in ms: 1765700000
        // becomes 1765700000000.
        assertEquals(111, stored.getMsgType());
        assertEquals(ChannelMsgHelper.getInstance().toDayDate(1765700000000L), stored.getYyyymmdd());
        assertEquals(1, notifications().size());
        assertEquals("早高峰", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The notification opens the message by its key, as showMessageNotification builds the
        // intent.
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals("1100000001_77", open.getAction());
        // A channel day row is written for the message's day.
        assertTrue(ChannelUtil.getInstance(app).getChannelDayDataID(1100000001, stored.getYyyymmdd()) > 0);
        assertEquals("[ChannelMsg.CChannelPushMsg]", heads.toString());
    }

    /** The second message's ids join to the same digits as the first's (1100000001 81, 110000000 181). */
    @Test
    public void aGroupOfMessagesIsStoredAndShownAndTheScreensAreToldOnce() {
        push("ChannelMsg.CChannelPushMsgGroup", CChannelPushMsgGroup.newBuilder().addMsgArray(msg(81, "一"))
                .addMsgArray(msg(181, "二").toBuilder().setChannelId(110000000)).build().toByteArray());
        Waits.until("the screens told", () -> !sent("com.ours.weizhi.ChannelInfoPashMsg_").isEmpty());

        // Both messages are stored and notified, but the screens get a single broadcast for the
        // group, carrying the messages' specialId 9 as sid.
        assertEquals(2, new SQLiteChannelMsgContext(app).getCounts(""));
        assertEquals(2, notifications().size());
        assertEquals(1, sent("com.ours.weizhi.ChannelInfoPashMsg_").size());
        assertEquals(9, sent("com.ours.weizhi.ChannelInfoPashMsg_").get(0).getIntExtra("sid", 0));
    }

    @Test
    public void aFilteredMessageInAGroupDropsOnlyItself() {
        // With messageFilter on, the message of channel 2001000001, for which setup stored no
        // channel, is dropped, while the message of channel 1100000001 is stored and notified.
        app.getSharedPreferences("weizhiSharedName", Context.MODE_PRIVATE).edit().putBoolean("messageFilter", true).commit();
        push("ChannelMsg.CChannelPushMsgGroup", CChannelPushMsgGroup.newBuilder()
                .addMsgArray(msg(83, "三").toBuilder().setChannelId(2001000001)).addMsgArray(msg(84, "四")).build().toByteArray());
        Waits.until("the screens told", () -> !sent("com.ours.weizhi.ChannelInfoPashMsg_").isEmpty());

        assertEquals(1, new SQLiteChannelMsgContext(app).getCounts(""));
        assertEquals("四", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aTopMessageShowsItsNotification() {
        push("ChannelMsg.CChannelTopMsg", CChannelTopMsg.newBuilder().setTopChannelId(1100000001).setMsgId(5)
                .setTitle(ByteString.copyFromUtf8("置顶")).setSummary(ByteString.copyFromUtf8("今晚有雨"))
                .build().toByteArray());
        // Waits on the notification itself, not the screens' broadcast the other tests wait for.
        Waits.until("the notification", () -> !notifications().isEmpty());

        // A top notification's text is the summary, not the title.
        assertEquals("今晚有雨", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // The top notification is recorded under NotificationID in the weizhiSharedName
        // preferences.
        assertEquals(",-11000000015", PreferenceStore.getInstance().getString("weizhiSharedName", "NotificationID", ""));
    }
}

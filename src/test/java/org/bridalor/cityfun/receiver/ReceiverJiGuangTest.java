/*
 * Calls ReceiverJiGuang directly with a daily-article push and, with the backend up, waits for its
 * notification. The article's title comes from the backend rather than from the push and is stored
 * by docid. A second day is stored as well. The notification opens the message web screen with the
 * docid as its action, and a BLOGDAY_UPDATE_DATA broadcast goes out.
 */
package org.bridalor.cityfun.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import cn.jpush.android.api.JPushInterface;

import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.activity.webview.MyWebViewMessageUrlActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiverJiGuangTest {

    @Test
    public void aPushedDailyArticleIsFetchedStoredAndNotified() {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The manifest gives this action to the newest generation's JGReceiver (one receiver an
        // action), so the push is handed to this receiver directly.
        new ReceiverJiGuang().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra(JPushInterface.EXTRA_TITLE, "今日一文").putExtra(JPushInterface.EXTRA_MESSAGE, "夜跑")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"mid\":\"302\",\"docid\":\"d302\",\"time\":\"2026-12-14\"}"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification does not exist when onReceive returns, so it is polled for.
        Waits.until("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());

        // The pushed message text differs from this stored title, which only the backend supplies.
        assertEquals("城市的夜跑者", NewChannelUtil2_3.getInstance().GetDayBlogDayInfoByDocid("d302").getTitle());
        // An entry looked up by 301 is stored too, though the push named only mid 302.
        assertEquals("老街的早点铺", NewChannelUtil2_3.getInstance().GetDayBlogDayInfo(301).getTitle());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("城市的夜跑者", n.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MyWebViewMessageUrlActivity.class.getName(), open.getComponent().getClassName());
        // The docid d302 from the push becomes the open intent's action.
        assertEquals("d302", open.getAction());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "org.bridalor.cityfun.BLOGDAY_UPDATE_DATA".equals(i.getAction())));
    }
}

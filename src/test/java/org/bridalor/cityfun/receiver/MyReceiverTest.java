/*
 * Sends JPush message broadcasts whose extra JSON describes an article and checks the notification
 * the receiver builds. A full payload shows its title and desc. Tapping it opens MainActivity with
 * DetailActivity above it, carrying the article and a push flag. A payload without msgid, or any
 * payload while the receive switch is off, shows nothing.
 */
package org.bridalor.cityfun.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.ui.activities.DetailActivity;
import org.bridalor.cityfun.ui.activities.MainActivity;
import org.bridalor.cityfun.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * The action, category and package direct the broadcast to the app's receiver; only the JSON
     * extra varies between cases.
     */
    private static Intent push(String extra) {
        return new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("org.bridalor.cityfun")
                .setPackage("org.bridalor.cityfun").putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    @Test
    public void pushMessageBecomesANotificationOpeningMainThenDetail() {
        Application app = RuntimeEnvironment.getApplication();
        // time is a number and image is empty; only title, desc, url and msgid are asserted on
        // below.
        app.sendBroadcast(push("{\"title\":\"周末去哪玩\",\"url\":\"http://www.newsapp.example/m/9\",\"msgid\":\"9\","
                + "\"image\":\"\",\"channelid\":\"3\",\"time\":1700000000,\"desc\":\"五个好去处\"}"));
        // The receiver runs on the main looper, so idling it delivers the broadcast before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("周末去哪玩", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("五个好去处", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The pending intent holds two intents: opens[0] is MainActivity, beneath the
        // DetailActivity at opens[1].
        Intent[] opens = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(DetailActivity.class.getName(), opens[1].getComponent().getClassName());
        Message message = opens[1].getParcelableExtra("message");
        // The article's url travels in the Message's summary field.
        assertEquals("http://www.newsapp.example/m/9", message.getSummary());
        assertTrue(opens[1].getBooleanExtra("push", false));
    }

    @Test
    public void pushWithoutAMessageIdShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Only a title is given, and with no msgid no notification is built.
        app.sendBroadcast(push("{\"title\":\"周末去哪玩\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }

    @Test
    public void pushWithThePushSwitchOffShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the same full payload as the first case, so the switch alone decides that
        // nothing is shown.
        SPUtils.putBoolean(app, SPUtils.FILE_USER, SPUtils.KEY_IS_RECEIVE_MSG, false);
        app.sendBroadcast(push("{\"title\":\"周末去哪玩\",\"url\":\"http://www.newsapp.example/m/9\",\"msgid\":\"9\","
                + "\"image\":\"\",\"channelid\":\"3\",\"time\":1700000000,\"desc\":\"五个好去处\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }
}

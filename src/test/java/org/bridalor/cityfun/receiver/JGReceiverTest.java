/*
 * Delivers daily-article pushes from the JPush library to the app's receiver and checks that the
 * receiver hands the day to WorkService. A day already in the database is found even with the
 * backend down. A day not yet stored is fetched and stored before the hand-off. With the receive
 * switch off, nothing is started.
 */
package org.bridalor.cityfun.receiver;

import android.app.Application;
import android.content.Intent;

import backend.BackendServer;

import cn.jpush.android.api.JPushInterface;

import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.service.WorkService;
import org.bridalor.cityfun.utils.DateUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JGReceiverTest {

    /**
     * The action, category and package together direct the broadcast to the app's receiver. The
     * extra JSON carries mid, docid, and the day as time.
     */
    private static Intent push(String day) {
        return new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("org.bridalor.cityfun")
                .setPackage("org.bridalor.cityfun").putExtra(JPushInterface.EXTRA_TITLE, "今日一文")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"mid\":\"2002\",\"docid\":\"d2002\",\"time\":\"" + day + "\"}");
    }

    @Test
    public void pushedDayIsReadFromTheDatabaseOfflineAndHandedToWorkService() {
        // With the backend stopped, the title can only come from the row inserted next.
        BackendServer.stop();
        DBHelper.getBlogDayManager().insertOrReplace(new BlogDay("2001", "d2001", "2026-12-13", "城市的早晨", "", "", "", ""));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices(); // the push service the app starts
        app.sendBroadcast(push("2026-12-13"));
        Waits.step();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WorkService.class.getName(), started.getComponent().getClassName());
        assertEquals("org.bridalor.cityfun.updateblogday", started.getAction());
        assertEquals("城市的早晨", started.<BlogDay>getParcelableExtra("blogDay").getTitle());
        // Restores the backend for later cases.
        BackendServer.start();
    }

    @Test
    public void pushedDayNotStoredIsFetchedStoredAndHandedToWorkService() {
        BackendServer.start();
        // Today's date is used so that the day is not already stored before the push.
        String day = DateUtil.getYMD(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(push(day));
        // Polls the database until the fetched day is stored; the step after it lets the service
        // start follow.
        Waits.until("the fetched day", () -> DBHelper.getBlogDayManager().selectBlogDay(day) != null);
        Waits.step();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("org.bridalor.cityfun.updateblogday", started.getAction());
        // The title handed on must be the one just stored.
        assertEquals(DBHelper.getBlogDayManager().selectBlogDay(day).getTitle(), started.<BlogDay>getParcelableExtra("blogDay").getTitle());
    }

    @Test
    public void pushWithThePushSwitchOffStartsNothing() {
        DBHelper.getBlogDayManager().insertOrReplace(new BlogDay("2003", "d2003", "2026-12-14", "城市的傍晚", "", "", "", ""));
        Application app = RuntimeEnvironment.getApplication();
        // Setting KEY_IS_RECEIVE_MSG to false in the user file turns the receive switch off.
        SPUtils.putBoolean(app, SPUtils.FILE_USER, SPUtils.KEY_IS_RECEIVE_MSG, false);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(push("2026-12-14"));
        Waits.step();
        // Nothing is started, even though the day is stored.
        assertNull(shadowOf(app).getNextStartedService());
    }
}

/*
 * Robolectric tests of WorkService's intent actions, run against the test backend. The message
 * update must delete two stored messages and add one, then store the new versions in the "app_sp"
 * preferences. The channel update must do the same for its version. A pushed daily article passed
 * as an extra must become notification 888, whose custom view shows its title, description and a
 * loaded picture. Each test starts the service and then polls, because the work finishes off the
 * calling thread.
 */
package org.bridalor.cityfun.service;

import android.content.Context;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.database.MessageManager;
import org.bridalor.cityfun.network.RestNetDataSource;
import org.bridalor.cityfun.utils.DateUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkServiceTest {

    /**
     * Only the id and a channel id of "1" are set. That is enough for MessageManager to store and
     * query the row by msgid.
     */
    private static Message message(String msgid) {
        Message message = new Message();
        message.setMsgid(msgid);
        message.setCid("1");
        return message;
    }

    /**
     * Each call builds and starts a fresh service instance with the given action. Calls do not
     * share state apart from the database and the preferences.
     */
    private static void start(String action) {
        Robolectric.buildIntentService(WorkService.class, new Intent(action)).create().startCommand(0, 1);
    }

    @Test
    public void messageAndChannelChecksUpdateTheStoreAndTheVersions() {
        BackendServer.start();
        Context app = RuntimeEnvironment.getApplication();
        MessageManager messages = DBHelper.getMessageManager();
        // The store is seeded with 1001 and 1002 so that the backend's update has stored ids to
        // remove.
        messages.insertOrReplace(Arrays.asList(message("1001"), message("1002")));

        start(WorkService.UPDATE_MESSAGE);
        // Polling for 1003 waits out the asynchronous update. The deletions and the version write
        // are asserted only after it.
        Waits.until("the added message", () -> messages.query("1003") != null);
        // both deleted ids are gone, each as its own key
        assertNull(messages.query("1001"));
        assertNull(messages.query("1002"));
        // The message version is read from the "app_sp" file, defaulting to 0. A value of 3 means
        // the version from the backend's answer was stored.
        assertEquals(3, SPUtils.getInt(app, "app_sp", "message_version", 0));

        start(WorkService.UPDATE_CHANNEL);
        // This waits for the channel version to become 2. An unchanged value, which reads as 0
        // here, would time out.
        Waits.until("the channel version", () -> SPUtils.getInt(app, "app_sp", "channel_version", 0) == 2);
    }

    @Test
    public void pushedDailyArticleIsShownWithItsPicture() {
        BackendServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // This takes the first BlogDay the backend lists for today's date in the format
        // DateUtil.getYMD gives. It is passed to the service as the pushed article.
        BlogDay day = RestNetDataSource.getBlogDayData(DateUtil.getYMD(System.currentTimeMillis())).toBlocking().first().get(0);
        Robolectric.buildIntentService(WorkService.class, new Intent(WorkService.UPDATE_BLOGDAY).putExtra("blogDay", day))
                .create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 888 is where the service posts the article, so its absence means the
        // work has not finished.
        Waits.until("the notification", () -> shadowOf(nm).getNotification(888) != null);
        // The RemoteViews are inflated into a real view under a throwaway FrameLayout, so that
        // their TextViews and ImageView can be read.
        View shown = shadowOf(nm).getNotification(888).contentView.apply(app, new FrameLayout(app));
        assertEquals(day.getTitle(), ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals(day.getDescription(), ((TextView) shown.findViewById(R.id.content)).getText().toString());
        // A non-null drawable shows that the picture was fetched and set before the notification
        // was posted.
        assertNotNull(((ImageView) shown.findViewById(R.id.image)).getDrawable());
    }
}

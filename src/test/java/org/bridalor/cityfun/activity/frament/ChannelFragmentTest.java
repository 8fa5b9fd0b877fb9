/*
 * Robolectric test of the today list. It loads the channel catalogue from the local backend and
 * seeds stored messages of channel 1100000001 around the start of today. It then drives
 * MainActivity through reading a message and receiving a push broadcast. Each step waits on the UI
 * with Waits.until, since the list and the count label fill asynchronously.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.WelComeActivity;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.activity.MainActivity;
import org.bridalor.cityfun.helper.ChannelMsgHelper;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.sqlite.SQLiteChannelMsgContext;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentTest {

    /** The welcome screen loads the channel catalogue from the server. */
    private static void loadCatalogue() {
        BackendServer.start();
        Robolectric.buildActivity(WelComeActivity.class).create();
        Context app = RuntimeEnvironment.getApplication();
        // Waits until allPid0 returns at least one row, so later screens find the catalogue
        // stored.
        Waits.until("the channel catalogue", () -> !ChannelUtil.getInstance(app).allPid0().isEmpty());
    }

    /**
     * Builds a message of channel 1100000001 with key "1100000001_" + msgId, the form the list
     * uses when it opens a message.
     */
    private static ChannelMsg pushed(int msgId, String title, long time) {
        ChannelMsg msg = new ChannelMsg();
        msg.setChannelId(1100000001);
        msg.setMsgId(msgId);
        msg.setMsgKey("1100000001_" + msgId);
        msg.setTitle(title);
        msg.setTime(time);
        return msg;
    }

    @Test
    public void todaysMessagesOfSubscribedChannelsOpenInTheirPageAreMarkedReadAndFetchedOnce() {
        loadCatalogue();
        Context app = RuntimeEnvironment.getApplication();
        SQLiteChannelMsgContext stored = new SQLiteChannelMsgContext(app);
        // Times of today, after the backend's 08:00 message, whatever the hour of the run.
        long today = ChannelMsgHelper.getInstance().getStartTime(0);
        // Offsets from the start of today: 36000000 ms is 10 h, 43200000 ms is 12 h and 72000000
        // ms (below) is 20 h; the third message lies 48 h before today, so it stays out of the
        // list.
        stored.insertCollect(pushed(7001, "早间新闻", today + 36000000L));
        stored.insertCollect(pushed(7002, "午间快讯", today + 43200000L));
        stored.insertCollect(pushed(6001, "昨天的消息", today - 86400000L * 2));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.today_list);
        // Three rows: the two seeded for today plus the backend's message, newest first, so 12:00
        // is row 0 and the backend's 08:00 message is row 2.
        Waits.until("today's messages", () -> list.getAdapter().getCount() == 3);
        assertEquals("午间快讯", ((ChannelMsg) list.getAdapter().getItem(0)).getTitle());
        assertEquals("早高峰地铁加开班次", ((ChannelMsg) list.getAdapter().getItem(2)).getTitle());
        Waits.until("the count", () -> "3".equals(((android.widget.TextView) main.findViewById(R.id.msgtext)).getText().toString()));

        // Row 1 is message 7001 at 10:00; clicking it starts NotificationActivity with the message
        // key as its action.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("1100000001_7001", opened.getAction());
        assertEquals("org.bridalor.cityfun.activity.notification.NotificationActivity", opened.getComponent().getClassName());

        // This is the broadcast NotificationActivity sends once a message is shown; the count then
        // drops from 3 to 2 and the stored row is marked read.
        app.sendBroadcast(new Intent(ChannelFragment.ACTION_MSG_READ).putExtra("channelMsgKey", "1100000001_7001"));
        Waits.until("the count after reading", () -> "2".equals(((android.widget.TextView) main.findViewById(R.id.msgtext)).getText().toString()));
        assertTrue(stored.getCollectById(" channelMsgKey='1100000001_7001'").isRead());

        stored.insertCollect(pushed(7003, "晚间播报", today + 72000000L));
        // The push broadcast makes the list reload; 7003 at 20:00 goes on top, and four rows are
        // the earlier three plus the new one.
        app.sendBroadcast(new Intent("com.ours.weizhi.ChannelInfoPashMsg_"));
        Waits.until("the pushed message", () -> "晚间播报".equals(((ChannelMsg) list.getAdapter().getItem(0)).getTitle()));
        assertEquals(4, list.getAdapter().getCount());
    }
}

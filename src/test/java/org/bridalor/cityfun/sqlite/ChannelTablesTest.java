/*
 * Robolectric tests of two SQLite helpers: the channel-day table keeps one row per channel and
 * day, and the message table updates a row in place when a message with the same key is stored
 * again.
 */
package org.bridalor.cityfun.sqlite;

import org.bridalor.cityfun.model.ChannelDayData;
import org.bridalor.cityfun.model.ChannelMsg;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelTablesTest {

    @Test
    public void aChannelsDayIsKeptOnceAndFoundByEitherOfTwoDays() {
        SQLiteChannelDayData days = new SQLiteChannelDayData(RuntimeEnvironment.getApplication());
        int id = days.insertCollect(new ChannelDayData(7, 20261214));
        assertTrue(id > 0);
        // A second insert of the same channel and day returns 0 and adds no row; channel 8 on the
        // same day is a separate row, making two.
        assertEquals(0, days.insertCollect(new ChannelDayData(7, 20261214)));
        days.insertCollect(new ChannelDayData(8, 20261214));
        assertEquals(2, days.getCollectByWhere(null).size());
        // getRemindIdById_ matches either of its two day values, so 20261213 or 20261214 finds the
        // row; getRemindIdById with 20261213 alone finds none and returns 0.
        assertEquals(id, days.getRemindIdById_(7, 20261213, 20261214));
        assertEquals(0, days.getRemindIdById(7, 20261213));
    }

    @Test
    public void aMessageStoredAgainUnderItsKeyIsUpdatedInPlace() {
        SQLiteChannelMsgContext msgs = new SQLiteChannelMsgContext(RuntimeEnvironment.getApplication());
        ChannelMsg msg = new ChannelMsg();
        msg.setChannelId(12);
        msg.setMsgId(345);
        msg.setChannelMsgKey("12_345");
        msg.setTitle("old");
        msg.setFigureUrl("a.png,b.png");
        int id = msgs.insertCollect(msg);
        msg.setTitle("new");
        // Same key, same id: the row now holds the new title, "a.png,b.png" splits into two figure
        // URLs, and only one row exists.
        assertEquals(id, msgs.insertCollect(msg));
        ChannelMsg stored = msgs.getCollectById(" channelMsgKey='12_345'");
        assertEquals("new", stored.getTitle());
        assertEquals(2, stored.getFigureUrls().length);
        assertEquals(1, msgs.getCounts(""));
    }
}

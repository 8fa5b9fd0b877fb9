/*
 * A Robolectric test of ChannelUtil.weiinformData against the test backend. It stores two
 * channels, of which only one has status 1, then fetches page 0. It checks that only that
 * channel's message comes back, with show type 2, and that it is stored once in the message table.
 */
package org.bridalor.cityfun.sqlite.util;

import android.app.Application;

import backend.BackendServer;

import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
import org.bridalor.cityfun.sqlite.SQLiteChannelMsgContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest {

    @Test
    public void todaysMessagesOfTheSubscribedChannelsAreFetchedKeptAndHeadedToday() {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Two channel ids are stored. Only 1100000001 gets status 1; the other gets 0 and must not
        // contribute messages.
        for (int id : new int[]{1100000001, 1100000002}) {
            Channel channel = new Channel();
            channel.setChannelId(id);
            channel.setStatus(id == 1100000001 ? 1 : 0);
            new SQLiteChannel(app).insertCollect(channel);
        }
        // Argument 0 requests the first page. The result is a raw List whose elements are
        // ChannelMsg.
        List list = ChannelUtil.getInstance(app).weiinformData(0);
        assertEquals(1, list.size());
        ChannelMsg msg = (ChannelMsg) list.get(0);
        assertEquals("早高峰地铁加开班次", msg.getTitle());
        // A show type of 2 is what the result's one message is expected to carry.
        assertEquals(2, msg.getShowType());
        // The fetch also writes to SQLiteChannelMsgContext, and exactly one row is expected there.
        assertEquals(1, new SQLiteChannelMsgContext(app).getCounts(""));
    }
}

/*
 * Robolectric test of one group's push settings, reached from the main screen through the type
 * page on the seeded catalogue. It toggles one channel and then switches the whole group off.
 * After that it reopens the screen with the same intent to check the off state and the select-all
 * label, and selects all. Each step is checked against the stored channel status, the type's open
 * state and the last subscription sent.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ChannelMsg.ChannelSubscribe.CChannelSubscribe;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.data.sync.ChannelSyncManagerTest;
import org.bridalor.cityfun.activity.MainActivity;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelSyncManagerTest.ShadowWeizhiJni.class, instrumentedPackages = "com.lanvivex.kpCore")
public class ChannelTwoFramentActivityTest {

    /**
     * Reads one channel's stored status through the where fragment ' and channelid = <id>'.
     */
    private static int status(SQLiteChannel db, int id) {
        return db.getCollectById(" and channelid = " + id).getStatus();
    }

    /**
     * Consumes the recorded subscription, so each call checks only the last send since the
     * previous call.
     */
    private static void assertSent(int channelId, boolean subscribe) throws Exception {
        CChannelSubscribe sent = ChannelFramentActivityTest.takeSent();
        assertEquals(channelId, sent.getChannelId());
        assertEquals(subscribe, sent.getSubscribe());
    }

    @Test
    public void aGroupsPushSettingsSwitchEachChannelAllOffAndSelectAll() throws Exception {
        ChannelFramentActivityTest.seedCatalogue();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.RelativeLayout2).performClick();
        ListView types = (ListView) ((ViewGroup) main.findViewById(R.id.linear_fragment_2)).getChildAt(0);
        types.getAdapter().getView(0, null, types).performClick();
        ChannelFramentActivity page = Robolectric.buildActivity(ChannelFramentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView subTypes = (ListView) page.findViewById(R.id.mListView);
        // Row 2 is the 分类/国内 sub-type row, which opens that group's push settings.
        subTypes.getAdapter().getView(2, null, subTypes).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();

        ChannelTwoFramentActivity settings = Robolectric.buildActivity(ChannelTwoFramentActivity.class, open).setup().get();
        assertEquals("国内 相关推送", ((TextView) settings.findViewById(R.id.title_name_textview)).getText().toString());
        ListView list = (ListView) settings.findViewById(R.id.mListView);
        assertEquals("[时政要闻, 社会万象]", ChannelFramentActivityTest.rows(settings.adapter).toString());
        SQLiteChannel db = new SQLiteChannel(settings);

        // Row 1 is channel 1100000002; switching it on stores 1 and sends a subscribe.
        settings.adapter.getView(1, null, list).findViewById(R.id.channel_switch).performClick();
        assertEquals(1, status(db, 1100000002));
        assertSent(1100000002, true);

        // Switching the group off sets both channels and type 11's open state to 0; since only the
        // last send is kept, just the 1100000002 unsubscribe can be checked.
        settings.findViewById(R.id.channel_image_linear).performClick();
        assertEquals(0, status(db, 1100000001));
        assertEquals(0, status(db, 1100000002));
        assertEquals(0, ChannelUtil.getInstance(settings).getChannelTypeById(11).getOpenState());
        assertSent(1100000002, false);

        // opened again, the group stays off and offers to select all
        ChannelTwoFramentActivity again = Robolectric.buildActivity(ChannelTwoFramentActivity.class, open).setup().get();
        assertFalse(again.allOpen);
        assertEquals(0, ChannelUtil.getInstance(again).getChannelTypeById(11).getOpenState());
        View off = again.adapter.getView(0, null, list).findViewById(R.id.channel_switch);
        // #afafaf is the colour of a switch in the off state.
        assertEquals(Color.parseColor("#afafaf"), ((ColorDrawable) off.getBackground()).getColor());
        assertEquals("全选", ((TextView) again.findViewById(R.id.status_view)).getText().toString());

        // Select all sets both channels back to 1; again only the last send, for 1100000002, is
        // visible.
        again.findViewById(R.id.status_view).performClick();
        assertEquals(1, status(db, 1100000001));
        assertEquals(1, status(db, 1100000002));
        assertSent(1100000002, true);
    }
}

/*
 * Robolectric test of the picker of one channel type, run on the seeded catalogue with the push
 * link shadowed. The test opens the picker for type 1 and checks its group headers. It expands the
 * first group and subscribes one of its channels. Then it checks the stored status, the
 * subscription message handed to the shadowed link and the row's new colour.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import ChannelMsg.ChannelSubscribe.CChannelSubscribe;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.data.sync.ChannelSyncManagerTest;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelSyncManagerTest.ShadowWeizhiJni.class, instrumentedPackages = "com.lanvivex.kpCore")
public class AppChannelFramentTest {

    @Test
    public void aTypesGroupsOpenOnTheirChannelsAndAPickedOneIsSubscribed() throws Exception {
        ChannelFramentActivityTest.seedCatalogue();
        // TID 1 is the type whose groups in the seeded catalogue are 国内 and 国际, so the empty view
        // must stay hidden.
        AppChannelFrament picker = Robolectric.buildActivity(AppChannelFrament.class,
                new Intent(RuntimeEnvironment.getApplication(), AppChannelFrament.class).putExtra("TID", 1)).setup().get();
        LinearLayout groups = (LinearLayout) picker.findViewById(R.id.app_channel_groups);
        assertEquals("[国内, 国际]", Waits.texts(groups).toString());
        assertEquals(View.GONE, picker.findViewById(R.id.app_channel_empty).getVisibility());

        // Clicking a group header makes its child_linear visible with that group's channels.
        groups.getChildAt(0).performClick();
        LinearLayout domestic = (LinearLayout) groups.getChildAt(0).findViewById(R.id.child_linear);
        assertEquals(View.VISIBLE, domestic.getVisibility());
        assertEquals("[时政要闻, 社会万象]", Waits.texts(domestic).toString());

        // Child 1 of 国内 is 社会万象, channel 1100000002; one tap both stores status 1 and sends a
        // subscribe message.
        domestic.getChildAt(1).performClick();
        assertEquals(1, new SQLiteChannel(picker).getCollectById(" and channelid = 1100000002").getStatus());
        CChannelSubscribe sent = ChannelFramentActivityTest.takeSent();
        assertEquals(1100000002, sent.getChannelId());
        assertTrue(sent.getSubscribe());
        // The attention view's new background colour is read only after Waits.step, not straight
        // after the click.
        Waits.step();
        View attention = domestic.getChildAt(1).findViewById(R.id.attention);
        assertEquals(Color.parseColor("#ef594e"), ((ColorDrawable) attention.getBackground()).getColor());
    }
}

/*
 * Robolectric test of the my-subscriptions screen on the seeded catalogue. It opens the screen
 * from the main screen's third tab and waits for the expandable list to be grouped by type. It
 * enters edit mode, picks one channel in each group and deletes them. The check covers both stored
 * statuses, the last unsubscribe sent and the empty-list view.
 */
package org.bridalor.cityfun.activity.frament;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import ChannelMsg.ChannelSubscribe.CChannelSubscribe;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.data.sync.ChannelSyncManagerTest;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.activity.MainActivity;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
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
public class SubChannelFramentActivityTest {

    @Test
    public void mySubscriptionsAreGroupedAndAChosenOneIsLeftInEditMode() throws Exception {
        ChannelFramentActivityTest.seedCatalogue();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The my_sub entry sits on the third tab, and its click starts the subscriptions screen.
        main.findViewById(R.id.RelativeLayout3).performClick();
        main.findViewById(R.id.my_sub).performClick();
        SubChannelFramentActivity subs = Robolectric.buildActivity(SubChannelFramentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ExpandableListView list = (ExpandableListView) subs.findViewById(R.id.expandablelist);
        // Polls until both type groups are in the adapter before reading them.
        Waits.until("my subscriptions", () -> subs.adapter.getGroupCount() == 2);
        assertEquals("新闻", subs.adapter.getGroup(0));
        assertEquals(1, subs.adapter.getChildrenCount(0));
        assertEquals("生活", subs.adapter.getGroup(1));
        View child = subs.adapter.getChildView(0, 0, true, null, list);
        assertEquals("时政要闻", ((TextView) child.findViewById(R.id.channel_title)).getText().toString());

        subs.findViewById(R.id.activity_button).performClick();
        assertEquals(View.VISIBLE, subs.findViewById(R.id.delete_button).getVisibility());
        // Flat positions count headers and children together: group 0 is 0, its child 1, group 1
        // is 2 and its first child 3.
        list.performItemClick(child, 1, subs.adapter.getChildId(0, 0));
        list.performItemClick(subs.adapter.getChildView(1, 0, true, null, list), 3, subs.adapter.getChildId(1, 0));
        subs.findViewById(R.id.delete_button).performClick();
        assertEquals(0, new SQLiteChannel(subs).getCollectById(" and channelid = 1100000001").getStatus());
        assertEquals(0, new SQLiteChannel(subs).getCollectById(" and channelid = 1100000005").getStatus());
        // Both channels were unsubscribed, but only the last send, for 1100000005, is kept for
        // checking.
        CChannelSubscribe sent = ChannelFramentActivityTest.takeSent();
        assertEquals(1100000005, sent.getChannelId());
        assertFalse(sent.getSubscribe());
        // Once both are gone the list is empty and the nodata view must appear.
        Waits.until("the emptied list", () -> subs.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
    }
}

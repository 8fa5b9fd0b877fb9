/*
 * Tests one category page of the message list: messages are stored in the database, a refresh
 * brings newer ones, scrolling to the bottom loads older ones, and each row shows its view count.
 * The helpers find the RecyclerView of the pager's current primary fragment and read a row's text
 * from either the large or the small row layout. The steps depend on their order: a stored message
 * is deleted before the page is opened, so that the page's refresh has something to add.
 */
package org.bridalor.cityfun.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.adapter.FragmentStatePagerAdapterExt;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.database.DBCore;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.ui.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    /** The list of the page shown. */
    private static RecyclerView shownList(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The current fragment or its view can still be null while the pager is settling; callers
        // treat null as "no rows yet".
        Fragment page = ((FragmentStatePagerAdapterExt) pager.getAdapter()).getCurrentPrimaryItem();
        return page == null || page.getView() == null ? null
                : (RecyclerView) page.getView().findViewById(R.id.message_recycler_view);
    }

    /** Messages in the shown list: its rows less the footer. */
    private static int rows(MainActivity activity) {
        RecyclerView list = shownList(activity);
        // The adapter counts one footer row besides the messages, so 16 items means 15 messages;
        // with no list yet the count is 0 and the waits keep polling.
        return list == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    /** The text of a row's view, in its large or its small form. */
    private static String text(View row, int largeId, int smallId) {
        TextView view = (TextView) row.findViewById(largeId);
        // The large layout's id is tried first and the small one only when it is absent.
        return (view != null ? view : (TextView) row.findViewById(smallId)).getText().toString();
    }

    private static List<Message> storedOfCategoryOne() {
        // The test relies on this list putting the newest message first, since index 0 is the
        // message it deletes and later expects back at the top.
        return DBHelper.getMessageManager().selectMessagesByCategoryId(0, 50, "1", "0");
    }

    @Test
    public void categoryPageListsStoresRefreshesLoadsMoreAndShowsViewCounts() {
        BackendServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The recommended page fetches the 15 newest messages of all categories and stores them.
        Waits.until("the recommended page", () -> DBHelper.getMessageManager().count() == 15
                && pager.getAdapter().getCount() == 4 && rows(activity) == 15);

        // Category "本地" (cid 1) has 7 messages at the backend. Forget its newest one, so that
        // the page's refresh has something new to bring.
        List<Message> stored = storedOfCategoryOne();
        // The count is kept before the deletion, so the refreshed page is expected to show exactly
        // this many rows again.
        int storedBefore = stored.size();
        // At least two stored messages means at least one remains after the deletion; fewer than
        // seven means older ones are still left at the backend for the next page.
        assertTrue(storedBefore > 1 && storedBefore < 7);
        // The message is removed through the DAO only, so the database drops to 14 messages while
        // the backend still has all of them.
        DBCore.getDaoSession().getMessageDao().deleteByKey(stored.get(0).getMsgid());

        // Page 1 is the first category page after the recommended one.
        pager.setCurrentItem(1);
        // Shown from the database, then the refresh adds the newest message on top.
        Waits.until("the refreshed category page", () -> rows(activity) == storedBefore
                && DBHelper.getMessageManager().count() == 15);
        RecyclerView list = shownList(activity);
        // The top row must be the deleted message, which shows that the refresh put it back in
        // first place.
        assertEquals(stored.get(0).getTitle(), text(list.getChildAt(0), R.id.tv_message_item_title, R.id.tv_small_title));

        // At the bottom the older messages come from the backend and are stored.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Seven rows is every message of cid 1 at the backend, so the next page brought all the
        // remaining ones.
        Waits.until("the next page", () -> rows(activity) == 7);
        // The loaded page is also written to the database, not just shown.
        assertEquals(7, storedOfCategoryOne().size());

        // Each row shows the view count the backend gave for its message.
        list.scrollToPosition(0);
        // Lets the scroll back to the top be laid out before child 0 is read.
        Waits.step();
        Message top = storedOfCategoryOne().get(0);
        // BackendServer answers view counts from each message's "number", or 0 when it has none;
        // the stored value must match the row's text.
        assertEquals(String.valueOf(top.getNumber()),
                text(list.getChildAt(0), R.id.tv_message_item_view_count, R.id.tv_small_view_count));
    }
}

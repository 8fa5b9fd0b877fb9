/*
 * Exercises the subscription grid (OrderActivity), a category page (TopicActivity) and the
 * favourites list against the local BackendServer. The tests check list contents, started intents,
 * the local DBHelper category store and the categories the backend reports as ordered for this
 * device's UUID. A RecyclerView only holds views for rows on screen, so row and count scroll
 * position by position and search the laid-out children for text. Favourites react to RxBus events
 * posted under "add_favorite" and "delete_favorite", the way the detail screen would post them.
 * View states of MultiStateView are checked as numbers: 0 content, 1 error, 2 empty.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendServer;

import com.hwangjr.rxbus.RxBus;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.bridalor.cityfun.ui.activities.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscriptions (OrderActivity, TopicActivity) and favourites. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Every test starts the backend. The older-messages test stops it, restarts it with other
     * data, and restores the defaults in its finally block.
     */
    @Before
    public void startBackend() {
        BackendServer.start();
    }

    /** The shown row of the list whose texts hold text, scrolling to it. */
    private static View row(RecyclerView list, String text) {
        // Scrolls to each adapter position in turn and lets layout run with Waits.step before
        // checking every child on screen. The first child whose texts contain text is returned, so
        // a row that is already visible is found on the first pass. If no position brings it into
        // view, the error reports the item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Waits.step();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (Waits.texts(list.getChildAt(c)).contains(text)) return list.getChildAt(c);
            }
        }
        throw new AssertionError("no row " + text + " in " + list.getAdapter().getItemCount());
    }

    /**
     * Counts the on-screen children that hold text after each scroll, resetting n at every
     * position, and returns as soon as more than one is seen. Otherwise it returns the count at
     * the last position. For example, a row listed once gives 1, and a duplicate shown beside it
     * gives 2 straight away.
     */
    private static int count(RecyclerView list, String text) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Waits.step();
            n = 0;
            for (int c = 0; c < list.getChildCount(); c++) {
                if (Waits.texts(list.getChildAt(c)).contains(text)) n++;
            }
            if (n > 1) return n;
        }
        return n;
    }

    /**
     * Asks the backend through RestNet for the categories ordered by this uuid, blocks on the
     * first emission and returns their cids in order, for example [1, 2, 3, 4].
     */
    private static List<String> orderedCids(String uuid) {
        List<String> out = new java.util.ArrayList<>();
        RestNet.getOrderedCategory(uuid, "0", 2).toBlocking().first().forEach(c -> out.add(c.getCid()));
        return out;
    }

    @Test
    public void theGridSubscribesAndUnsubscribesOpensCategoriesAndBannersAndTheDiscoverScreenFollows() {
        // MainActivity is built first so its tab strip can be seen following the subscriptions
        // made on the order screen; it starts with four tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tabs = (RecyclerView) main.findViewById(R.id.recycler_tab_layout);
        Waits.until("the tabs", () -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 4);

        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity order = controller.get();
        RecyclerView grid = (RecyclerView) order.findViewById(R.id.order_recycle_view);
        // The banner must have pages both in its adapter and laid out as children, because the
        // banner click later uses getChildAt(0).
        Waits.until("the categories", () -> grid.getAdapter().getItemCount() >= 5);
        ViewPager banner = (ViewPager) order.findViewById(R.id.subscribe_viewPager);
        Waits.until("the banners", () -> banner.getAdapter().getCount() > 0 && banner.getChildCount() > 0);

        Waits.tapGuardLapses();
        // The target is the fl_topic_order toggle inside the row. The subscription must then show
        // in three places: the DBHelper row for cid 4, the backend's list, and a fifth tab on the
        // main screen.
        row(grid, "科技").findViewById(R.id.fl_topic_order).performClick();
        String uuid = DeviceUtils.getUUID(order);
        Waits.until("the subscription", () -> DBHelper.getCategoryManager().query("4").getIsorder() == 1);
        assertEquals("[1, 2, 3, 4]", orderedCids(uuid).toString());
        Waits.until("the new tab", () -> tabs.getAdapter().getItemCount() == 5);

        Waits.tapGuardLapses();
        // The same toggle on an ordered row cancels the subscription. cid 1 drops to 0, the
        // backend list shrinks to [2, 3, 4] and the tabs go back to four.
        row(grid, "本地").findViewById(R.id.fl_topic_order).performClick();
        Waits.until("the cancellation", () -> DBHelper.getCategoryManager().query("1").getIsorder() == 0);
        assertEquals("[2, 3, 4]", orderedCids(uuid).toString());
        Waits.until("the tab gone", () -> tabs.getAdapter().getItemCount() == 4);

        Waits.tapGuardLapses();
        // Tapping the row body (rl_topic) instead of its toggle opens TopicActivity, with the
        // category's cid passed as a string extra, "5" here.
        row(grid, "文化").findViewById(R.id.rl_topic).performClick();
        Intent topic = shadowOf(order).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("5", topic.getStringExtra("cid"));

        // The first banner page opens DetailActivity with a Message whose summary holds the
        // content page path.
        banner.getChildAt(0).performClick();
        Intent detail = shadowOf(order).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(((Message) detail.getParcelableExtra("message")).getSummary().contains("Dailyapi/content/page?msgid="));
        controller.pause().stop().destroy();
    }

    @Test
    public void pullingToRefreshKeepsOneRowPerCategory() {
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity order = controller.get();
        RecyclerView grid = (RecyclerView) order.findViewById(R.id.order_recycle_view);
        Waits.until("the categories", () -> grid.getAdapter().getItemCount() >= 5);
        // rows is read after the first load. A refresh that appended instead of replacing would
        // raise this count and put a second copy of a row on screen.
        int rows = grid.getAdapter().getItemCount();
        android.support.v4.widget.SwipeRefreshLayout swipe =
                (android.support.v4.widget.SwipeRefreshLayout) order.findViewById(R.id.order_swipe_refresh_widget);
        // What the layout does when pulled: shows the spinner and calls its listener.
        swipe.setRefreshing(true);
        order.onRefresh();
        // A finished refresh must clear the spinner that was set by hand above.
        Waits.until("the refresh", () -> !swipe.isRefreshing());
        assertEquals(rows, grid.getAdapter().getItemCount());
        // A result of 1 means one row per category; 2 or more would mean the refresh added the
        // categories again.
        assertEquals(1, count(grid, "科技"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aCategoryPageShowsItsMessagesAndSubscribes() {
        ActivityController<TopicActivity> controller = Robolectric.buildActivity(TopicActivity.class,
                new Intent().putExtra("cid", "5")).setup();
        TopicActivity topic = controller.get();
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.topic_recycler_view);
        // The header and the footer come first; the messages follow from the backend.
        Waits.until("the category's messages", () -> list.getAdapter().getItemCount() > 2);
        // Both titles must be reachable by scrolling, because row throws if either is missing.
        row(list, "话剧季演出排期");
        row(list, "旧书市场重开");
        View subscribe = topic.findViewById(R.id.tv_topic_head_order);
        // The header's subscribe control is visible on this category. Tapping it must lead to a
        // toast and add "5" to the backend's ordered list for this device.
        assertEquals(View.VISIBLE, subscribe.getVisibility());

        Waits.tapGuardLapses();
        subscribe.performClick();
        Waits.until("the subscription", () -> toast().equals("已订阅"));
        assertTrue(orderedCids(DeviceUtils.getUUID(topic)).contains("5"));
        controller.pause().stop().destroy();
    }

    @Test
    public void favouritesAreListedOpenedAndFollowTheDetailScreensChanges() {
        // signIn gives a user whose favourites the backend holds, two of them here.
        AccountTest.signIn(RuntimeEnvironment.getApplication());
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity favorites = controller.get();
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.favorite_recycler_view);
        Waits.until("the favourites", () -> list.getAdapter().getItemCount() == 2);
        // A favourite's row shows its category label next to its title.
        assertTrue(Waits.texts(row(list, "春日骑行路线推荐")).toString().contains("出行"));

        Waits.tapGuardLapses();
        row(list, "老街改造完工迎客").performClick();
        Intent detail = shadowOf(favorites).getNextStartedActivity();
        // Tapping a favourite opens the detail screen with that favourite's Message, msgid 1002
        // for this title.
        assertEquals("1002", ((Message) detail.getParcelableExtra("message")).getMsgid());

        Message removed = new Message();
        removed.setMsgid("1002");
        // One removal and one addition leave the count at 2 (2 - 1 + 1), so the row lookup below
        // is what shows that the added title arrived.
        RxBus.get().post("delete_favorite", removed);
        Message added = new Message();
        added.setMsgid("1009");
        added.setTitle("周末市集时间表");
        // mtime is given in seconds, the current milliseconds divided by 1000.
        added.setMtime(System.currentTimeMillis() / 1000);
        RxBus.get().post("add_favorite", added);
        Waits.until("the changes", () -> list.getAdapter().getItemCount() == 2);
        row(list, "周末市集时间表");
        controller.pause().stop().destroy();
    }

    @Test
    public void aFavouriteAddedToAnEmptyListIsShown() {
        AccountTest.newUser(RuntimeEnvironment.getApplication(), "13900000031");
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        org.bridalor.cityfun.widgets.MultiStateView root =
                (org.bridalor.cityfun.widgets.MultiStateView) controller.get().findViewById(R.id.favorite_multi);
        // A newly created user has no favourites, so the list opens empty; a single add_favorite
        // event must switch it to content and show the row.
        Waits.until("the empty view", () -> root.getViewState() == 2);
        Message added = new Message();
        added.setMsgid("1009");
        added.setTitle("周末市集时间表");
        added.setMtime(System.currentTimeMillis() / 1000);
        RxBus.get().post("add_favorite", added);
        Waits.until("the favourite", () -> root.getViewState() == 0);
        row((RecyclerView) controller.get().findViewById(R.id.favorite_recycler_view), "周末市集时间表");
        controller.pause().stop().destroy();
    }

    @Test
    public void favouritesShowTheErrorViewWhenTheBackendCannotBeReachedAndRetry() {
        AccountTest.signIn(RuntimeEnvironment.getApplication());
        // Stopping the backend before the screen is built makes the first load fail into the error
        // view. The backend is restarted before the retry tap on the error view's message, so the
        // reload succeeds with the two favourites.
        BackendServer.stop();
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity favorites = controller.get();
        org.bridalor.cityfun.widgets.MultiStateView root =
                (org.bridalor.cityfun.widgets.MultiStateView) favorites.findViewById(R.id.favorite_multi);
        Waits.until("the error view", () -> root.getViewState() == 1);
        BackendServer.start();
        Waits.tapGuardLapses();
        root.getView(1).findViewById(R.id.error_layout_msg).performClick();
        Waits.until("the favourites", () -> root.getViewState() == 0
                && ((RecyclerView) favorites.findViewById(R.id.favorite_recycler_view)).getAdapter().getItemCount() == 2);
        controller.pause().stop().destroy();
    }

    @Test
    public void aCategoryPageLoadsOlderMessagesAtTheBottom() throws Exception {
        // A category with more than a page (15) of messages: the data file plus 20 older ones in cid 4.
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/backend/data.json")), "UTF-8")).getAsJsonObject();
        // Adds twenty messages to cid 4 with msgids 2000 to 2019 and titles numbered by i.
        for (int i = 0; i < 20; i++) {
            com.google.gson.JsonObject m = new com.google.gson.JsonObject();
            m.addProperty("msgid", String.valueOf(2000 + i));
            m.addProperty("cid", "4");
            m.addProperty("channelid", "1");
            m.addProperty("title", "旧闻" + i);
            m.addProperty("images", "o.png");
            m.addProperty("sendtime", 1700000000 + i);
            m.addProperty("st", 1);
            data.getAsJsonArray("messages").add(m);
        }
        java.io.File file = java.io.File.createTempFile("data", ".json");
        java.nio.file.Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        // backend.data points the server at the temp file, and the stop and start pair makes it
        // load that file. The finally block clears the property and restarts so later tests see
        // the default data.
        System.setProperty("backend.data", file.getPath());
        BackendServer.stop();
        BackendServer.start();
        try {
            ActivityController<TopicActivity> controller = Robolectric.buildActivity(TopicActivity.class,
                    new Intent().putExtra("cid", "4")).setup();
            RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.topic_recycler_view);
            // The header and footer add 2 items. The first page holds 15 messages, and scrolling
            // to the last item loads the rest of cid 4's 22 messages.
            Waits.until("the first page", () -> list.getAdapter().getItemCount() == 15 + 2);
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            Waits.until("the next page", () -> list.getAdapter().getItemCount() == 22 + 2);
            // The first added message must be reachable once the next page is in.
            row(list, "旧闻0");
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty("backend.data");
            BackendServer.stop();
            BackendServer.start();
        }
    }
}

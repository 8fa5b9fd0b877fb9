/*
 * Tests the daily-article fragment: a stack of cards, a scrollable history below it, and the
 * database it stores every day in. The tests cover loading from the local BackendServer, loading
 * more history, showing stored days with the server off, and opening a card into DetailActivity,
 * where the article can be liked. They also cover the error and loading pictures when offline.
 * show swaps a fresh fragment into the same host, so one activity can be reused to see how a new
 * fragment starts under other conditions.
 */
package org.bridalor.cityfun.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;

import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.ui.activities.DetailActivity;
import org.bridalor.cityfun.ui.activities.DetailActivityTest;
import org.bridalor.cityfun.utils.DateUtil;
import org.bridalor.cityfun.views.BlogDayView;
import org.bridalor.cityfun.widgets.StackView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlogDayFragmentTest {

    private static BlogDayFragment show(FragmentActivity host) {
        BlogDayFragment fragment = BlogDayFragment.newInstance();
        // replace rather than add, so a second call shows only the new fragment and its views are
        // the ones found afterwards.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The top card of the stack. */
    private static View topCard(FragmentActivity host) {
        StackView stack = (StackView) host.findViewById(R.id.fragment_blog_day_stack_view);
        // Returns null until the stack exists and has an adapter. The top card is the last child.
        return stack == null || stack.getAdapter() == null ? null : stack.getChildAt(stack.getChildCount() - 1);
    }

    @Test
    public void cardsAndHistoryLoadMoreStoreAndShowOfflineAndOpenTheArticle() {
        BackendServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BlogDayFragment fragment = show(host);
        String today = DateUtil.getYMD(new Date().getTime());
        // The last 25 days: today's and four more on cards, twenty in the history, all stored.
        Waits.until("the cards", () -> topCard(host) != null);
        StackView stack = (StackView) host.findViewById(R.id.fragment_blog_day_stack_view);
        // Five days are on cards and twenty more are in the history.
        assertEquals(5, stack.getAdapter().getCount());
        BlogDay todays = DBHelper.getBlogDayManager().selectBlogDay(today);
        assertEquals(todays.getTitle(), ((TextView) topCard(host).findViewById(R.id.stack_view_item_tv_title)).getText().toString());
        RecyclerView history = (RecyclerView) host.findViewById(R.id.fragment_blog_day_recycler_view);
        // The adapter holds one row more than the twenty days.
        assertEquals(20 + 1, history.getAdapter().getItemCount());

        // Past the last card the history shows; at its bottom the 20 days before follow.
        ReflectionHelpers.<BlogDayView>getField(fragment, "mView").onBottomAction();
        Waits.until("the history", () -> host.findViewById(R.id.fragment_blog_day_history_layout).getVisibility() == View.VISIBLE);
        history.smoothScrollToPosition(20);
        // Twenty older days follow, so the count goes from 20 + 1 to 40 + 1.
        Waits.until("the next days", () -> history.getAdapter().getItemCount() == 40 + 1);
        // Five cards plus forty history days make 45. Index 44 of getNextDaysStr's comma-separated
        // list is the last of them, and its date must be stored in the database.
        assertEquals(DateUtil.getNextDaysStr(today, 45).split(",")[44],
                DBHelper.getBlogDayManager().selectBlogDays(DateUtil.getNextDaysStr(today, 45)).get(44).getDay());

        // Without the server the cards come from the database.
        BackendServer.stop();
        // A new fragment with the server down must show the same top card from the database. The
        // server is restarted before the click below.
        show(host);
        Waits.until("the stored cards", () -> topCard(host) != null);
        assertEquals(todays.getTitle(), ((TextView) topCard(host).findViewById(R.id.stack_view_item_tv_title)).getText().toString());
        BackendServer.start();

        // A card's picture opens the article.
        topCard(host).findViewById(R.id.stack_view_item_iv_pic).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(today, detail.<BlogDay>getParcelableExtra("data").getDay());
        // The stored card keeps its page.
        assertTrue(detail.<BlogDay>getParcelableExtra("data").getUrl().endsWith("docid=" + todays.getDocid()));
    }

    @Test
    public void aCardOpensTheArticlesPageWhereItCanBeLiked() throws Exception {
        BackendServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        show(host);
        Waits.until("the cards", () -> topCard(host) != null);
        topCard(host).findViewById(R.id.stack_view_item_iv_pic).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        BlogDay day = intent.getParcelableExtra("data");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The page is the article's url, which the backend serves as the article.
        String url = shadowOf((WebView) detail.findViewById(R.id.detail_web_view)).getLastLoadedUrl();
        // The address is the article's url with the reader's ids appended. Fetching it from the
        // backend must return a page containing the title.
        assertTrue(url, url.startsWith(day.getUrl() + "&uuid="));
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string().contains(day.getTitle()));
        // Its option and like take the blog-day calls.
        Waits.until("the options", () -> !BackendServer.posted("cityfunapi/user/blogOption").isEmpty());
        DetailActivityTest.click(detail.findViewById(R.id.rl_bottom_like));
        Waits.until("the like", () -> "1".equals(((TextView) detail.findViewById(R.id.tv_bottom_like)).getText().toString()));
        List<Map<String, String>> likes = BackendServer.posted("cityfunapi/user/zanblog");
        assertEquals(day.getDocid(), likes.get(likes.size() - 1).get("docid"));
    }

    @Test
    public void offlineTheErrorPictureLoadsAgainAndAFailedLoadOffersItAgain() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network info is saved so it can be put back after going offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        BackendServer.stop();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        show(host);
        // With no network the error picture is there right after commitNow, with no wait, so this
        // offline check is made without a server round trip.
        assertNotNull(host.findViewById(R.id.iv_error_load_view));

        // Online again but the backend does not answer: each tap shows the loading picture, then the error one.
        shadowOf(cm).setActiveNetworkInfo(online);
        // Two taps check that a retry can follow a failed retry. Each tap shows the loading
        // picture at once, and the error picture again once the request fails.
        for (int tap = 0; tap < 2; tap++) {
            host.findViewById(R.id.iv_error_load_view).performClick();
            assertNotNull(host.findViewById(R.id.iv_loading_view));
            Waits.until("the error picture", () -> host.findViewById(R.id.iv_error_load_view) != null);
        }
        // The server is restarted at the end, since the test stopped it.
        BackendServer.start();
    }

    @Test
    public void offlineAShortStoreShowsAllItsDaysAsCards() {
        // Three dates are stored: today and the next two from getNextDaysStr. Each has a docid and
        // a page url built from its date.
        String[] days = DateUtil.getNextDaysStr(DateUtil.getYMD(new Date().getTime()), 3).split(",");
        for (String day : days) {
            DBHelper.getBlogDayManager().insertOrReplace(new BlogDay(day, "d" + day, day, "日" + day, "", "", "", "http://portal.example/b?docid=d" + day));
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        show(host);
        // Offline, all three stored days become cards, fewer than the five shown when online.
        assertEquals(3, ((StackView) host.findViewById(R.id.fragment_blog_day_stack_view)).getAdapter().getCount());
    }
}

/*
 * Tests the events list fragment in a bare FragmentActivity, fed by the local BackendServer. It
 * covers paging: ten events first, the rest when the list is scrolled to the bottom. It also
 * covers pull-to-refresh, opening an event's page, a refresh that brings a new event, and the
 * error view's retry when the server is down. The fragment swaps its loading view for the list
 * only after the first answer, so views are looked up again after each wait. One test edits the
 * server's data in place and always undoes the edit.
 */
package org.bridalor.cityfun.ui.fragments;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.ui.activities.ActiveDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActiveFragmentTest {

    /**
     * Reads a TextView inside one row; the row has to be laid out, or findViewById on it would
     * fail.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger drawn down the list from its top. */
    private static void pullDown(View view) {
        // All events share one down time t, and each event's own time runs later from it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves in steps of 30 pixels from y=40 to y=400, which is thirteen moves. The finger
        // starts at y=10, so the drag covers 390 pixels, and the lift comes at t+500.
        for (int y = 40; y <= 400; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void eventsLoadPageByPageRefreshAndOpenTheirPage() {
        BackendServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its first request is already under way when
        // the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ActiveFragment.newInstance()).commitNow();
        // The first page, in the place of the loading view: the 10 newest events, with their seats.
        Waits.until("the first page", () -> host.findViewById(R.id.active_recycler_view) != null);
        RecyclerView list = (RecyclerView) host.findViewById(R.id.active_recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        // Waits.step lets the list lay out its rows before getChildAt(0) is read.
        Waits.step();
        assertEquals("海边净滩", text(list.getChildAt(0), R.id.tv_active_title));
        assertEquals("剩余10份 已有0人报名", text(list.getChildAt(0), R.id.tv_active_count));

        // At the bottom the next page follows.
        list.smoothScrollToPosition(9);
        // Twelve events in all: ten on page 1, so page 2 adds two.
        Waits.until("the second page", () -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        Waits.until("the last row", () -> list.getLayoutManager().findViewByPosition(11) != null);
        // The row at position 10 is the first one from page 2, an event whose sign-up is closed.
        View ended = list.getLayoutManager().findViewByPosition(10);
        assertEquals("老街夜游", text(ended, R.id.tv_active_title));
        assertEquals("报名已结束", text(ended, R.id.tv_active_count));

        // Pulled down at the top, page 1 comes again and replaces the list's first page.
        list.scrollToPosition(0);
        Waits.step();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) host.findViewById(R.id.active_swipe_refresh_widget);
        pullDown(refresh);
        assertTrue(refresh.isRefreshing());
        // The spinner's settling animation, whose end calls the listener, does not run here: call it as it would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Waits.until("the refresh", () -> !refresh.isRefreshing());
        // Still 12, because the refreshed page 1 replaces only the first ten rows and keeps the
        // two from page 2.
        assertEquals(12, list.getAdapter().getItemCount());

        // An event's picture opens its page.
        list.getChildAt(0).findViewById(R.id.iv_active_img).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ActiveDetailActivity.class.getName(), started.getComponent().getClassName());
        // The top row's event is the one with atid 12, and it travels as the Parcelable data
        // extra.
        assertEquals(12, started.<Active>getParcelableExtra("data").getAtid());
    }

    /** A refresh that brings a new event replaces the list in place, and the next page follows page 1. */
    @Test
    public void refreshWithANewEventReplacesTheListAndPagingGoesOn() {
        BackendServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ActiveFragment.newInstance()).commitNow();
        Waits.until("the first page", () -> host.findViewById(R.id.active_recycler_view) != null);
        RecyclerView list = (RecyclerView) host.findViewById(R.id.active_recycler_view);
        Waits.step();
        // The server's static data object is reached by reflection and changed in place. A copy of
        // the first event becomes a thirteenth event with a new title.
        JsonArray actives = ReflectionHelpers.<JsonObject>getStaticField(BackendServer.class, "data").getAsJsonArray("actives");
        JsonObject added = actives.get(0).getAsJsonObject().deepCopy();
        added.addProperty("atid", 13);
        added.addProperty("title", "新的活动");
        // The add and the removal are both done while holding the BackendServer class monitor.
        synchronized (BackendServer.class) {
            actives.add(added);
        }
        try {
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) host.findViewById(R.id.active_swipe_refresh_widget);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            Waits.until("the new event", () -> list.getChildCount() > 0 && "新的活动".equals(text(list.getChildAt(0), R.id.tv_active_title)));
            // The refresh resets the list to page 1 with ten rows. Page 2 now holds the other
            // three, so the count becomes 10 + 3 = 13.
            assertEquals(10, list.getAdapter().getItemCount());
            list.smoothScrollToPosition(9);
            Waits.until("the second page", () -> list.getAdapter().getItemCount() == 13);
        } finally {
            // The finally block removes the added event even if a wait fails, so later tests see
            // the original twelve.
            synchronized (BackendServer.class) {
                actives.remove(added);
            }
        }
    }

    /** Unreachable servers leave nothing to show: the error view, whose tap tries again. */
    @Test
    public void failedFirstPageOffersARetry() {
        // With the server stopped, the first request fails and the fragment shows only its error
        // view.
        BackendServer.stop();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ActiveFragment.newInstance()).commitNow();
        Waits.until("the error view", () -> host.findViewById(R.id.iv_error_load_view) != null);
        // The server is back before the tap, so the retry loads the normal ten-event first page.
        BackendServer.start();
        host.findViewById(R.id.iv_error_load_view).performClick();
        Waits.until("the first page", () -> host.findViewById(R.id.active_recycler_view) != null);
        assertEquals(10, ((RecyclerView) host.findViewById(R.id.active_recycler_view)).getAdapter().getItemCount());
    }
}

/*
 * Checks the topic screen that a citydaily link opens, using the local BackendServer and the app's
 * channel database. The first test follows one stored topic through showing its messages, an empty
 * next page, cancelling and renewing the subscription, and opening a message into the message web
 * page. The other two open a topic that is not in the stored list: directly, and again after
 * another topic screen was opened in between. Network answers are asynchronous, so every check
 * waits on Waits.until, mostly for the adapter's item count.
 */
package org.bridalor.cityfun.ui.activity.zhuanti;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.entity.ChannelMessage;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.activity.webview.MyWebViewMessageActivity;
import org.bridalor.cityfun.ui.activity.webview.WebViewCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RZhuanTiActivityTest {

    /**
     * Returns null rather than throwing when nothing was posted yet, so it can be polled inside
     * Waits.until before the first request arrives.
     */
    private static String lastCid(String path) {
        List<Map<String, String>> list = BackendServer.posted(path);
        return list.isEmpty() ? null : list.get(list.size() - 1).get("cid");
    }

    @Test
    public void aTopicLinkShowsItsMessagesLoadsMoreSubscribesAndOpensAMessage() {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the topics are known from the topic list the app loaded before
        boolean[] loaded = {false};
        new CommentApi().loadZhuantiOrders(new DataCallback() {
            @Override
            public void onDataLoaded(List data, int id) {
                loaded[0] = true;
            }
        }, 1);
        Waits.until("the topics", () -> loaded[0]);

        // The manifest must map this link to RZhuanTiActivity. The class is then set explicitly so
        // Robolectric builds that activity directly.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("citydaily://content/view?zt=1"));
        assertEquals(RZhuanTiActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClass(app, RZhuanTiActivity.class);
        RZhuanTiActivity a = Robolectric.buildActivity(RZhuanTiActivity.class, intent).setup().get();
        // The title comes from the stored topic list loaded above.
        assertEquals("本地", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        Waits.until("the messages", () -> a.adapter.getItemCount() == 8);

        RecyclerView list = (RecyclerView) a.findViewById(R.id.pull_refresh_list);
        // the footer shows while the next page loads; this topic has no more
        List<Boolean> loading = new ArrayList<>();
        // Every onChanged records whether the footer is showing. One page fetch should give
        // exactly two changes: true when the footer is added and false when it is removed.
        a.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loading.add(a.adapter.isLoadingMore());
            }
        });
        // Scrolling well past the eight rows reaches the bottom, which asks for the next page.
        list.scrollBy(0, 5000);
        Waits.until("the next page", () -> loading.size() == 2);
        assertEquals(Arrays.asList(true, false), loading);
        // The second page is empty, so the count stays at eight.
        assertEquals(8, a.adapter.getItemCount());

        // 本地 is one of the topics every user starts with
        Waits.tapGuardLapses();
        a.findViewById(R.id.zhuanti_dingyue_linear).performClick();
        assertEquals("已取消订阅", ShadowToast.getTextOfLatestToast());
        // The cancel reaches the backend only asynchronously, but the local database and the toast
        // are updated at the time of the click.
        Waits.until("the cancel", () -> "1".equals(lastCid("cityfunapi/channel/cancel")));
        assertEquals(0, NewChannelUtil2_3.getInstance().getChannelTypeByID(1).getSubscribeState());
        Intent order = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.ours.weizhi.ZHUANTI_ORDER".equals(i.getAction())).reduce((x, y) -> y).get();
        assertEquals(0, order.getIntExtra("isorder", -1));
        Waits.tapGuardLapses();
        a.findViewById(R.id.zhuanti_dingyue_linear).performClick();
        assertEquals("已订阅", ShadowToast.getTextOfLatestToast());
        Waits.until("the order", () -> "1".equals(lastCid("cityfunapi/channel/order")));

        // Back at the top, Waits.step lets the list lay out, or findViewHolderForAdapterPosition
        // could return null for row 1.
        list.scrollToPosition(0);
        Waits.step();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWebViewMessageActivity.class.getName(), open.getComponent().getClassName());
        ChannelMessage msg = (ChannelMessage) open.getSerializableExtra("channelInfoPashMsg");
        // The message id is sent both as the action and inside the serialized ChannelMessage, and
        // opening the message marks it read in the database.
        assertEquals(msg.getMsgId(), open.getAction());
        assertTrue(NewChannelUtil2_3.getInstance().selectNewMsgRead(msg.getMsgId()));

        MyWebViewMessageActivity page = Robolectric.buildActivity(MyWebViewMessageActivity.class, open).setup().get();
        assertEquals(msg.getTitle(), ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        assertEquals(msg.getUrl(), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The loaded url must also have been added to WebViewCache.
        assertTrue(WebViewCache.cache.contains(msg.getUrl()));
    }

    @Test
    public void aLinkToATopicNotStoredShowsItsMessages() {
        BackendServer.start();
        // Topic 4 is not in any stored list, and the screen still fetches and shows its three
        // messages.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("citydaily://content/view?zt=4"))
                .setClass(RuntimeEnvironment.getApplication(), RZhuanTiActivity.class);
        RZhuanTiActivity a = Robolectric.buildActivity(RZhuanTiActivity.class, intent).setup().get();
        Waits.until("the messages", () -> a.adapter.getItemCount() == 3);
    }

    @Test
    public void aTopicNotStoredRefreshesItsOwnMessagesAfterAnotherTopicWasOpened() {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<RZhuanTiActivity> first = Robolectric.buildActivity(RZhuanTiActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("citydaily://content/view?zt=4")).setClass(app, RZhuanTiActivity.class)).setup();
        RZhuanTiActivity a = first.get();
        Waits.until("the messages", () -> a.adapter.getItemCount() == 3);
        // The first screen is paused and stopped, not destroyed, so it can be resumed below while
        // topic 1 is open with its eight messages.
        first.pause().stop();
        ActivityController<RZhuanTiActivity> second = Robolectric.buildActivity(RZhuanTiActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("citydaily://content/view?zt=1")).setClass(app, RZhuanTiActivity.class)).setup();
        Waits.until("the other topic's messages", () -> second.get().adapter.getItemCount() == 8);
        second.pause();
        first.restart().resume();
        // Refreshing is set first because the wait below ends when it turns false. The refresh
        // must bring back topic 4's three messages, not the eight of the topic opened in between.
        a.refreshLayout.setRefreshing(true);
        a.onRefresh();
        Waits.until("the refresh", () -> !a.refreshLayout.isRefreshing());
        assertEquals(3, a.adapter.getItemCount());
    }
}

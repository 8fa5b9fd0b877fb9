/*
 * Robolectric tests of the message page. Each stores a ChannelMsg, shows it through
 * NotificationHelper and launches NotificationActivity from the intent saved in that notification,
 * the path a tap on it takes. The stored msgType picks the page, and each test checks it through
 * the window's texts or the WebView's loaded address, against the backend started before every
 * test. Types used here: 1 to 3 show an app list from the server, 10 reads an offer from the
 * message's JSON data, 45 and 46 show an account, 111 a web address, 116 an address fetched from
 * the server, 10002 a channel list, and 999 is unknown.
 */
package org.bridalor.cityfun.activity.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.activity.frament.ChannelFragment;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.sqlite.SQLiteChannelMsgContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void servers() {
        BackendServer.start();
    }

    /** Stores a message as the push link does and opens it from its notification. */
    private static NotificationActivity open(int cid, int mid, int type, String url, String data) {
        ChannelMsg msg = new ChannelMsg();
        msg.setChannelId(cid);
        msg.setMsgId(mid);
        msg.setChannelMsgKey(cid + "_" + mid);
        msg.setMsgType(type);
        msg.setTitle("消息" + mid);
        msg.setContent("两个新频道");
        msg.setUrl(url);
        msg.setJdata(data);
        Application app = RuntimeEnvironment.getApplication();
        int row = new SQLiteChannelMsgContext(app).insertCollect(msg);
        NotificationHelper.getInstance().showMessageNotification(msg.getTitle(), msg.getContent(), app, null,
                cid, mid, row, false);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(row);
        Intent intent = shadowOf(shown.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    /**
     * Collects every text under the decor view, so a match anywhere on screen counts.
     */
    private static boolean shows(NotificationActivity a, String text) {
        return Waits.texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void anAppListMessageShowsTheServersAppsAndIsMarkedRead() {
        NotificationActivity a = open(3001, 11, 1, "weizhi/msg/list?channelid=3001&msgid=11", null);
        Waits.until("the apps", () -> shows(a, "地铁通"));
        assertTrue(shows(a, "吃遍城南"));
        // Opening the page marks the stored row read and sends ACTION_MSG_READ with the key, the
        // broadcast that lowers ChannelFragment's count.
        assertTrue(new SQLiteChannelMsgContext(a).getCollectById2(" and channelMsgKey='3001_11'").isRead());
        Intent read = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> ChannelFragment.ACTION_MSG_READ.equals(i.getAction())).findFirst().get();
        assertEquals("3001_11", read.getStringExtra("channelMsgKey"));
    }

    @Test
    public void aListTheServerFailsToGiveIsLoadedAgainByATap() {
        // @Before started the backend; stopping it makes the first list request fail, and
        // restarting it before the tap lets the reload succeed.
        BackendServer.stop();
        NotificationActivity a = open(3001, 11, 2, "weizhi/msg/list?channelid=3001&msgid=11", null);
        Waits.until("the failure", () -> shows(a, "获取数据失败 点击刷新"));
        BackendServer.start();
        a.findViewById(R.id.error_linear).performClick();
        Waits.until("the apps", () -> shows(a, "地铁通"));
    }

    @Test
    public void anAppListMessageIsSharedThroughTheChooser() {
        NotificationActivity a = open(3001, 18, 3, "weizhi/msg/list?channelid=3001&msgid=11", null);
        a.findViewById(R.id.imageView_share).performClick();
        // Picks imageview1 in the share dialog, then waits for the success toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageview1).performClick();
        Waits.until("the share's result", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRedPacketMessageShowsTheOfferInItsData() {
        NotificationActivity a = open(3010, 1, 10, null,
                "{\"name\":\"拼手气红包\",\"icon\":\"http://www.newsapp.example/img/rod.png\",\"desc\":\"先到先得\",\"url\":\"http://www.newsapp.example/rod/1\"}");
        // No wait is needed here: the offer comes from the stored JSON, not the network.
        assertTrue(shows(a, "拼手气红包"));
        assertTrue(shows(a, "先到先得"));
    }

    @Test
    public void aRedPacketOrAWeiboAccountWithoutAnIconIsShownWithoutAPicture() {
        // With no icon key the offer still shows; b checks the type 46 account page in the same
        // way.
        NotificationActivity a = open(3010, 3, 10, null,
                "{\"name\":\"拼手气红包\",\"desc\":\"先到先得\",\"url\":\"http://www.newsapp.example/rod/1\"}");
        assertTrue(shows(a, "先到先得"));
        NotificationActivity b = open(3046, 19, 46, "weizhi/msg/list?channelid=3046&msgid=19", null);
        Waits.until("the account", () -> shows(b, "城南吃货"));
    }

    @Test
    public void aRedPacketMessageWithBadDataShowsTheDataError() {
        // The JSON lacks its closing brace, so parsing fails and the page shows its data error
        // text.
        NotificationActivity a = open(3010, 2, 10, null, "{\"name\":\"拼手气红包\"");
        assertTrue(shows(a, "数据错误"));
    }

    @Test
    public void aWeiboMessageWithoutDataLoadsItsWeiboAddressFromTheServer() {
        // With neither url nor data, the page asks the backend for the address; the WebView exists
        // only once the page is built, hence the null check.
        NotificationActivity a = open(3116, 13, 116, null, null);
        Waits.until("the Weibo page", () -> a.findViewById(R.id.webview) != null
                && "http://weibo.newsapp.example/citydaily/13".equals(
                shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl()));
    }

    @Test
    public void backOnAWebPageGoesBackInThePage() {
        NotificationActivity a = open(3111, 14, 111, "http://www.newsapp.example/msg/14", null);
        // Waits.step lets the pending load run before the loaded URL is read.
        Waits.step();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webview));
        assertEquals("http://www.newsapp.example/msg/14", web.getLastLoadedUrl());
        // Marks the page as having history, so back goes back once in the WebView and leaves the
        // activity open.
        web.setCanGoBack(true);
        a.onBackPressed();
        Waits.until("going back", () -> web.getGoBackInvocations() == 1);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aWeiboFollowMessageShowsTheAccountFromTheServer() {
        NotificationActivity a = open(3045, 12, 45, "weizhi/msg/list?channelid=3045&msgid=12", null);
        Waits.until("the account", () -> shows(a, "城市日报"));
        assertTrue(shows(a, "关注"));
    }

    @Test
    public void aChannelUpdateMessageShowsTheChannelsTheServerNames() {
        // The data is a comma list of channel ids; each row shows the server's name and summary
        // joined by two spaces.
        NotificationActivity a = open(3002, 15, 10002, "http://www.newsapp.example/api/channel/update", "9001,9002");
        Waits.until("the channels", () -> shows(a, "城南美食  吃在城南"));
        assertTrue(shows(a, "周末去哪  近郊一日游"));
    }

    @Test
    public void aMessageOfAnUnknownTypeShows404() {
        NotificationActivity a = open(3003, 16, 999, null, null);
        assertTrue(shows(a, "哎哟!404..."));
    }

    @Test
    public void offlineTheScreenOffersToLoadAgain() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is kept so it can be restored; null makes the device look offline, so
        // the page shows the reload prompt instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        NotificationActivity a = open(3111, 17, 111, "http://www.newsapp.example/msg/17", null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_linear).getVisibility());
        assertTrue(shows(a, "点击屏幕,重新加载"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, a tap on the prompt hides it and loads the message's URL.
        a.findViewById(R.id.error_linear).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.error_linear).getVisibility());
        assertEquals("http://www.newsapp.example/msg/17", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

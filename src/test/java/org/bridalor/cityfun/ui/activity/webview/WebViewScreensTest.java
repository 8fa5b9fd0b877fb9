/*
 * Drives three web-view screens end to end against the local BackendServer: a ranked list page, a
 * signed-in daily article and a fixed static page. Each screen is built with Robolectric from an
 * Intent, and results are read back from the shadow web view, the requests the backend recorded,
 * broadcasts and toasts. Answers arrive asynchronously, so every check that depends on the network
 * is made after Waits.until or Waits.step. Static fields set by one test are cleared after each
 * test so they do not leak into the next.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.activity.view.ProgressWebView;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.ui.model.RankItem;
import org.bridalor.cityfun.ui.activity.v2.CommentV2ActivityTest;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewScreensTest {

    /**
     * Reads the address most recently handed to the activity's ProgressWebView, which is the only
     * view these checks load pages into.
     */
    private static String loaded(android.app.Activity a) {
        return shadowOf((ProgressWebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Waits for a list answer of the program's own call. */
    private static void await(java.util.function.Consumer<DataCallback> call) {
        // A one-element array gives the anonymous callback something it can change, since a lambda
        // may only capture effectively final locals.
        boolean[] done = {false};
        call.accept(new DataCallback() {
            @Override
            public void onDataLoaded(List data, int id) {
                done[0] = true;
            }
        });
        // Blocks until the callback has run at least once; the data passed to it is ignored,
        // because the call is made only so the app stores that answer.
        Waits.until("the answer", () -> done[0]);
    }

    private static Map<String, String> last(String path) {
        List<Map<String, String>> list = BackendServer.posted(path);
        // Returns the newest request body posted to that path; on a path with no posts, get(-1)
        // throws IndexOutOfBoundsException rather than returning null.
        return list.get(list.size() - 1);
    }

    @After
    public void signOut() {
        // Both fields are static, so a sign-in or a rank list from one test would otherwise still
        // be there in the next one.
        WeiZhiApplication.currentUser = null;
        MyWebViewActivity.items = null;
    }

    @Test
    public void aRankPageGoesToTheNextAndPreviousRefreshesAndShares() {
        BackendServer.start();
        // The topic list is fetched and stored before the activity starts, so the zhuantiID passed
        // below has data behind it.
        await(cb -> new CommentApi().loadZhuantiOrders(cb, 1));
        Gson gson = new Gson();
        // Only the title and url of each RankItem are set; index 0 in the intent selects the first
        // of these two.
        MyWebViewActivity.items = Arrays.asList(
                gson.fromJson("{\"title\":\"第一\",\"url\":\"http://portal.example/rank?i=1\"}", RankItem.class),
                gson.fromJson("{\"title\":\"第二\",\"url\":\"http://portal.example/rank?i=2\"}", RankItem.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("index", 0).putExtra("zhuantiID", 1);
        MyWebViewActivity a = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        assertEquals("http://portal.example/rank?i=1", loaded(a));

        // At index 0 the previous button does nothing, so the first page stays loaded.
        a.findViewById(R.id.linear_b_1).performClick();
        assertEquals("http://portal.example/rank?i=1", loaded(a));
        a.findViewById(R.id.linear_b_2).performClick();
        assertEquals("http://portal.example/rank?i=2", loaded(a));
        // On the last item the next button is also a no-op. The full trace is i=1, i=1, i=2, i=2,
        // then back to i=1.
        a.findViewById(R.id.linear_b_2).performClick();
        assertEquals("http://portal.example/rank?i=2", loaded(a));
        a.findViewById(R.id.linear_b_1).performClick();
        assertEquals("http://portal.example/rank?i=1", loaded(a));

        // still loading: refresh stops and offers to retry
        a.findViewById(R.id.linear_b_3).performClick();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.error_text).getVisibility());
        // A tap on the error text hides it again, which is the retry.
        a.findViewById(R.id.error_text).performClick();
        assertEquals(android.view.View.GONE, a.findViewById(R.id.error_text).getVisibility());

        a.findViewById(R.id.linear_b_4).performClick();
        // On this screen the share targets open in a Dialog. The daily article uses a PopupWindow
        // instead, so each is looked up differently.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.imageview3).performClick();
        // Waits.step lets the queued share callback run before the toast text is read.
        Waits.step();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** A signed-in reader opens the stored daily article d302. */
    private static MyWebViewMessageUrlActivity openDailyArticle(Application app) {
        // The backend is started and the reader signed in before the article request, because the
        // page address built later embeds the reader's uid and signkey.
        BackendServer.start();
        CommentV2ActivityTest.signIn();
        await(cb -> new CommentApi().requestDayBlog(cb, 302));
        // The action string carries the docid, and the activity looks up the article stored by
        // requestDayBlog under it.
        Intent intent = new Intent(app, MyWebViewMessageUrlActivity.class).setAction("d302");
        return Robolectric.buildActivity(MyWebViewMessageUrlActivity.class, intent).setup().get();
    }

    @Test
    public void aDailyArticleShowsItsStateAndIsFavouredLikedAndShared() {
        Application app = RuntimeEnvironment.getApplication();
        MyWebViewMessageUrlActivity a = openDailyArticle(app);
        assertEquals("城市的夜跑者", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        // the page is loaded with the reader's ids, then asked to show its comments
        assertTrue(a.url.startsWith("https://portal.example/cityfunapi/content/blogPage?docid=d302&uuid="));
        assertTrue(a.url.contains("&uid=10001&signkey=5f2b9c"));
        // The comment script is the last load, so the page address has to be read from the
        // activity's url field and not from the web view.
        assertEquals("javascript:comment()", loaded(a));
        // statusInfo is filled in asynchronously. The favourite and like clicks below change it,
        // so they must wait until it exists.
        Waits.until("its state", () -> a.statusInfo != null);

        a.findViewById(R.id.chouchang_linear).performClick();
        Waits.until("the favourite", () -> a.statusInfo.getCollectStatus() == 1);
        assertEquals("d302", last("Account/Favorite/tjaddfavorite").get("docid"));
        // findFirst().get() throws if no list-update broadcast was sent, so the favourite click
        // must also notify other screens with the docid.
        Intent told = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.ours.weizhi.USER_UPDATE_SHOUC_LIST".equals(i.getAction())).findFirst().get();
        assertEquals("d302", told.getStringExtra("docid"));
        a.findViewById(R.id.dianzhan_linear).performClick();
        Waits.until("the like", () -> a.statusInfo.getPraiseStatus() == 1);
        assertEquals("d302", last("cityfunapi/user/zanblog").get("docid"));

        a.findViewById(R.id.linear_b_4).performClick();
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        panel.getContentView().findViewById(R.id.imageview3).performClick();
        Waits.step();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Once the share ends, the mengban view is GONE again.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.mengban).getVisibility());
    }

    @Test
    public void aDailyArticleIsSharedWithoutTheReadersIds() {
        Application app = RuntimeEnvironment.getApplication();
        MyWebViewMessageUrlActivity a = openDailyArticle(app);
        a.findViewById(R.id.linear_b_4).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.imageview8).performClick();
        // The started activity is a chooser; the share intent it wraps sits in EXTRA_INTENT.
        Intent sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text ends with the blogDay url plus the two share parameters, so the uuid, uid and
        // signkey in the loaded url are not sent.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("：" + a.blogDay.getUrl() + "&pf=1&cffrom=1"));
    }

    @Test
    public void aStaticPageLoadsOnlineAndClosesOffline() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyWebViewMessageUrlAboutActivity.class)
                .putExtra("nametitle", "用户协议");
        MyWebViewMessageUrlAboutActivity a = Robolectric.buildActivity(MyWebViewMessageUrlAboutActivity.class, intent).setup().get();
        // The nametitle extra alone decides which fixed page is loaded and what the title bar
        // says.
        assertEquals("http://site.example/index/tiaokuan", loaded(a));
        assertEquals("用户协议", ((TextView) a.findViewById(R.id.title_name)).getText().toString());

        // With no active network the activity is only created, not fully set up. It must finish
        // itself inside onCreate and show the no-network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MyWebViewMessageUrlAboutActivity offline = Robolectric.buildActivity(MyWebViewMessageUrlAboutActivity.class, intent).create().get();
        assertTrue(offline.isFinishing());
        assertEquals("当前网络不可用，请检查你的网络设置", ShadowToast.getTextOfLatestToast());
    }
}

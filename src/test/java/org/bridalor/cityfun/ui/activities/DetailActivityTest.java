/*
 * Robolectric tests for DetailActivity, run against the local BackendServer: its bottom bar (like,
 * favourite, share, comments), a start from a push notification, a refetch when the network
 * returns, a like that fails and a page that fails to load. The static helpers here are also
 * imported by the other activity tests, so a change to them reaches those suites too. Each test
 * starts the backend first, and any test that stops it restarts it in a finally block so later
 * tests find it running. Server-side checks read what the backend recorded for a path through
 * BackendServer.posted.
 */
package org.bridalor.cityfun.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.utils.SPUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** A message as the list has it, from the backend. */
    public static Message message(String msgid) {
        // Two list queries are tried in turn and the first Message whose msgid matches is
        // returned. The backend must already be running, which is why every caller starts it
        // first.
        for (Message m : RestNet.getMessage("", "", 0, 2, 2).toBlocking().first()) {
            if (m.getMsgid().equals(msgid)) return m;
        }
        for (Message m : RestNet.getMessage("", "1015", 1, 2, 2).toBlocking().first()) {
            if (m.getMsgid().equals(msgid)) return m;
        }
        // A msgid found in neither list fails the calling test here rather than handing back null.
        throw new AssertionError("no message " + msgid);
    }

    static void signIn(String uid) {
        // The uid is pasted into the JSON unescaped, so it must hold no quotes or backslashes. The
        // signkey and nickname are derived from it, and the user is saved as the current one.
        SPUtils.saveUser(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"uid\":\"" + uid + "\",\"signkey\":\"key" + uid + "\",\"nickname\":\"读者" + uid + "\"}", User.class));
    }

    /** Clicks after the app's 500 ms guard against repeated taps (real clock). */
    public static void click(View v) {
        // The wait comes before the tap so the guard cannot swallow it. performClick returns false
        // when the view has no click listener, so a view that does not react fails the test here.
        Waits.tapGuardLapses();
        assertTrue(v.performClick());
    }

    /** The tap guard lapses after each test too, so that the next test's first tap counts. */
    @After
    public void afterTest() {
        Waits.tapGuardLapses();
    }


    static String text(Activity a, int id) {
        // Throws if the id is missing from the layout or is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int drawableRes(Activity a, int id) {
        // Icon states are compared by the resource the drawable was created from, which
        // Robolectric's shadow keeps, rather than by the drawable object.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static String latestHint() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the text of the most recent dialog, even one already dismissed, joined with "|",
        // or "" if none was shown. Since an old hint stays "latest" until a new dialog replaces
        // it, consecutive waits in one test each look for a different text.
        return d == null ? "" : String.join("|", Waits.texts(d.getWindow().getDecorView()));
    }

    private static Map<String, String> last(String path) {
        List<Map<String, String>> list = BackendServer.posted(path);
        // Returns the final recorded form for the path, or null when nothing was posted, so
        // callers calling get on it assume a request was made.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Test
    public void showsArticleLikesFavoritesSharesAndOpensComments() throws Exception {
        BackendServer.start();
        // The Message is fetched through the list query, so the activity receives it just as the
        // list would pass it.
        Message m = message("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("message", m);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The options arrive: no like yet, and the message's comments counted.
        String count = String.valueOf(RestNet.comments("0", "u", 1, "1", "1001", "0").toBlocking().first().getAsJsonArray("data").size());
        assertTrue(Integer.parseInt(count) > 0);
        // The options load asynchronously; the comment count on the bar changing to the backend's
        // figure marks their arrival.
        Waits.until("the options", () -> count.equals(text(activity, R.id.tv_bottom_comment)));
        assertEquals("0", text(activity, R.id.tv_bottom_like));

        // The page is the message's summary URL, which the backend serves as the article.
        String url = shadowOf((android.webkit.WebView) activity.findViewById(R.id.detail_web_view)).getLastLoadedUrl();
        // With nobody signed in, the page URL carries uid 0 and signkey 0 after the summary and
        // the generated uuid.
        assertTrue(url, url.startsWith(m.getSummary() + "&uuid=") && url.contains("&uid=0&signkey=0"));
        // The page is fetched over real HTTP, blocking, to show that the backend serves the
        // article under that URL.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page.contains(m.getTitle()));

        // Like, then take it back.
        click(activity.findViewById(R.id.rl_bottom_like));
        Waits.until("the like", () -> "1".equals(text(activity, R.id.tv_bottom_like)));
        assertEquals(R.drawable.icon_zan_green, drawableRes(activity, R.id.iv_bottom_like));
        click(activity.findViewById(R.id.rl_bottom_like));
        Waits.until("the unlike", () -> "0".equals(text(activity, R.id.tv_bottom_like)));
        // The second tap is recorded as a cancellation, so the last like request carries isCancel
        // "1".
        assertEquals("1", last("Dailyapi/user/zan").get("isCancel"));

        // A favourite without a signed-in user opens the login screen and sends nothing.
        click(activity.findViewById(R.id.iv_bottom_star));
        // getNextStartedActivity consumes started intents in order, so this is the first one
        // started since setup.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(BackendServer.posted("Dailyapi/favorite/addfavorite").isEmpty());

        // Signed in, the favourite is added, then removed.
        signIn("71");
        click(activity.findViewById(R.id.iv_bottom_star));
        Waits.until("the favourite", () -> "收藏成功".equals(latestHint()));
        assertEquals("71", last("Dailyapi/favorite/addfavorite").get("uid"));
        assertEquals(android.R.drawable.btn_star_big_on, drawableRes(activity, R.id.iv_bottom_star));
        click(activity.findViewById(R.id.iv_bottom_star));
        Waits.until("the removal", () -> "取消收藏成功".equals(latestHint()));
        assertEquals(android.R.drawable.btn_star_big_off, drawableRes(activity, R.id.iv_bottom_star));

        // Share to QZone through the panel; the share reports success.
        click(activity.findViewById(R.id.iv_bottom_share));
        // The share panel is a PopupWindow, found through the application shadow rather than the
        // activity.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        click(panel.getContentView().findViewById(R.id.share_qqzone));
        Waits.until("the share", () -> "成功分享至QQ空间".equals(latestHint()));

        // The comments of this message.
        click(activity.findViewById(R.id.rl_bottom_comment));
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1001", comments.getStringExtra("msgid"));
        assertEquals(m.getChannelid(), comments.getStringExtra("channelid"));
        assertTrue(comments.getBooleanExtra("clickStyle", false));
        // A comment added there is counted here.
        CommentActivity commentScreen = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
        ((android.widget.EditText) commentScreen.findViewById(R.id.et_comment_text)).setText("写得好");
        click(commentScreen.findViewById(R.id.btn_comment_send));
        // The detail screen's count follows a comment sent from the other screen; with a starting
        // count of 3, for example, this waits for "4".
        Waits.until("the count", () -> String.valueOf(Integer.parseInt(count) + 1).equals(text(activity, R.id.tv_bottom_comment)));
    }

    @Test
    public void openedFromPushClearsTheNotification() {
        BackendServer.start();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is posted first, so the later zero shows the activity cleared it rather
        // than that none existed.
        nm.notify(3, new NotificationCompat.Builder(app).setSmallIcon(R.drawable.icon_check).setContentTitle("推送").build());
        assertEquals(1, shadowOf(nm).size());
        Intent intent = new Intent(app, DetailActivity.class).putExtra("message", message("1002")).putExtra("push", true);
        // The "push" extra alone distinguishes this start from a normal one; setup runs the full
        // create-to-resume cycle before the count is read.
        Robolectric.buildActivity(DetailActivity.class, intent).setup();
        assertEquals(0, shadowOf(nm).size());
    }
    /** "net_changed" false (the network is there) fetches the options again when none arrived. */
    @Test
    public void networkBackFetchesTheOptionsNotYetHad() {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("message", message("1003"));
        // The message is fetched while the server is up, and only then is the server stopped, so
        // that just the activity's own options request fails.
        BackendServer.stop();
        try {
            Robolectric.buildActivity(DetailActivity.class, intent).setup();
            // The failure is detected through the activity's log under tag "cityfun", since no
            // view shows it.
            Waits.until("the failed fetch", () -> ShadowLog.getLogsForTag("cityfun").stream().anyMatch(l -> l.msg.startsWith("getMsgOption onError")));
        } finally {
            // Restarted even if the wait fails, so later tests are unaffected.
            BackendServer.start();
        }
        // A baseline of this message's option requests is taken so that requests recorded earlier
        // cannot satisfy the wait below.
        long before = BackendServer.posted("Dailyapi/user/Option").stream().filter(f -> "1003".equals(f.get("msgid"))).count();
        // This event is posted on the RxBus tag the activity listens to.
        RxBus.get().post("net_changed", false);
        Waits.until("the fetch again", () -> BackendServer.posted("Dailyapi/user/Option").stream().filter(f -> "1003".equals(f.get("msgid"))).count() > before);
    }

    @Test
    public void likeThatFailsPutsTheViewBack() {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("message", message("1006"));
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The like is tapped only after the options request is recorded, so the server is stopped
        // after the options have loaded and only the like request fails.
        Waits.until("the options", () -> BackendServer.posted("Dailyapi/user/Option").stream().anyMatch(f -> "1006".equals(f.get("msgid"))));
        BackendServer.stop();
        try {
            click(activity.findViewById(R.id.rl_bottom_like));
            // The green icon appears at once, before any response; the failure hint then turns it
            // back to the plain icon.
            assertEquals(R.drawable.icon_zan_green, drawableRes(activity, R.id.iv_bottom_like));
            Waits.until("the failure", () -> "网络异常，稍后重试".equals(latestHint()));
            assertEquals(R.drawable.icon_zan, drawableRes(activity, R.id.iv_bottom_like));
        } finally {
            BackendServer.start();
        }
    }
    @Test
    public void pageThatFailsToLoadOffersAReload() {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("message", message("1007"));
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) activity.findViewById(R.id.detail_web_view);
        // The error is injected by calling the activity's own WebViewClient directly, with the
        // last loaded URL as the failing one.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", shadowOf(web).getLastLoadedUrl());
        View error = activity.findViewById(R.id.error_layout_msg);
        assertEquals(View.VISIBLE, error.getVisibility());
        click(error);
        // A tap on the error layout hides it and reloads the page exactly once.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}

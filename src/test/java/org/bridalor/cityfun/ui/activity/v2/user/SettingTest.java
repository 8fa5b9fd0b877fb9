/*
 * Runs the settings screen against the test backend with a signed-in user and a 2048-byte file in
 * the app's cache directory. It works through each row in turn: rating, two share targets,
 * feedback, about, emptying the cache and signing out. The signIn helper puts the data file's
 * account both in WeiZhiApplication.currentUser and in UserStore before the screen starts.
 * Sign-out is checked locally at once and on the backend after a wait.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.content.Intent;
import android.text.format.Formatter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.activity.other.AboutFragment;
import org.bridalor.cityfun.activity.other.FeedbackFragment;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.ui.model.UserInfo;
import org.bridalor.cityfun.util.UserStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.bridalor.cityfun.ui.activity.v2.user.AccountTest.click;
import static org.bridalor.cityfun.ui.activity.v2.user.AccountTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The middle generation's settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    @After
    public void signOut() {
        // currentUser is static; clearing it keeps this test's sign-in out of later tests.
        WeiZhiApplication.currentUser = null;
    }

    /** Signs the data file's user in on the backend and keeps it, as the sign-in screens do. */
    static UserInfo signIn() {
        // login blocks until the backend answers, and its msg field holds the user as JSON.
        UserInfo user = new Gson().fromJson(RestNet.login("13800138000", "abc123").toBlocking().first().get("msg"), UserInfo.class);
        WeiZhiApplication.currentUser = user;
        new UserStore().save(user);
        return user;
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the share panel and taps one of its targets. */
    private static void share(SettingActivity setting, int target) {
        click(setting, R.id.relative_two);
        // popupWindow is read from the activity after the click and must be showing before a
        // target is tapped.
        PopupWindow panel = setting.popupWindow;
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(target).performClick();
        // The step lets the target's posted work run before the caller checks the outcome.
        Waits.step();
    }

    @Test
    public void rateShareFeedbackAboutCacheAndSignOut() throws Exception {
        // The file is written before the activity starts, so the size shown at setup counts it. It
        // shows as 2048 bytes in the platform's format, and as the format of 0 once the cache is
        // emptied.
        java.nio.file.Files.write(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin").toPath(), new byte[2048]);
        signIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cache = (TextView) setting.findViewById(R.id.cache_size_text);
        assertEquals(Formatter.formatFileSize(setting, 2048), cache.getText().toString());

        click(setting, R.id.relative_one);
        // With nothing installed to take the market intent, the rate row toasts instead of opening
        // anything.
        assertEquals("你的手机不支持打开应用市场", toast());
        share(setting, R.id.imageview3);
        // The imageview3 target ends with a 分享成功 toast, which arrives after the step, so the test
        // waits for it.
        Waits.until("the share's end", () -> toast().equals("分享成功"));
        share(setting, R.id.imageview8);
        // The imageview8 target goes through the system chooser. The wrapped intent's text must
        // end with the app link.
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.app-share.example"));
        click(setting, R.id.relative_three);
        // Feedback and about are started as activities, even though their class names end in
        // Fragment.
        assertEquals(FeedbackFragment.class.getName(), started(setting));
        click(setting, R.id.relative_four);
        assertEquals(AboutFragment.class.getName(), started(setting));
        click(setting, R.id.relative_five);
        Waits.until("the emptied cache", () -> cache.getText().toString().equals(Formatter.formatFileSize(setting, 0)));

        // The logout list may already hold posts from earlier tests, so the new post is the one at
        // index before.
        int before = BackendServer.posted("Account/Clientlogin/logout").size();
        click(setting, R.id.login_button);
        assertEquals(UserLoginActivity.class.getName(), started(setting));
        // Sign-out clears memory and UserStore and opens the sign-in screen at once, before the
        // backend has answered.
        assertTrue(setting.isFinishing());
        assertNull(WeiZhiApplication.currentUser);
        assertNull(new UserStore().load());
        Waits.until("the sign-out on the backend", () -> BackendServer.posted("Account/Clientlogin/logout").size() > before);
        // The logout post carries uid 10001, the account signed in above.
        assertEquals("10001", BackendServer.posted("Account/Clientlogin/logout").get(before).get("uid"));
    }
}

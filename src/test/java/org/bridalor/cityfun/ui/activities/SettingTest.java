/*
 * Drives the settings screen and the screens it leads to (feedback, about, message centre) under
 * Robolectric against the local BackendServer. Each test checks what a user would see, such as
 * texts, toasts and started activities, and what reached the backend. Input and toasts go through
 * the click, type and toast helpers from AccountTest. Waits.until polls for results that arrive
 * asynchronously. Backend effects are found by counting BackendServer.posted entries for a path
 * before the action and then reading the entry at that old count, so posts from earlier tests
 * don't interfere.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.utils.Base64Util;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.SPUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.bridalor.cityfun.ui.activities.AccountTest.click;
import static org.bridalor.cityfun.ui.activities.AccountTest.toast;
import static org.bridalor.cityfun.ui.activities.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the screens it opens: feedback, about; and the message centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Runs before every test so each one can reach the backend; no test in this class stops it.
     */
    @Before
    public void startBackend() {
        BackendServer.start();
    }

    /**
     * Clicks the view with the given id and returns the short class name of the activity that the
     * click started, for example ".ui.activities.AboutActivity". getNextStartedActivity consumes
     * the intent, so two calls in a row each see only their own click's start.
     */
    private static String opened(SettingActivity a, int id) {
        click(a, id);
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void pushCacheUpdateRatingFeedbackAndAboutEntriesWork() throws Exception {
        // The 2048-byte file must exist in the cache directory before the activity is built, since
        // the screen measures the cache during setup; 2048 / 1024 gives the expected label
        // "2.0KB".
        java.nio.file.Files.write(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin").toPath(), new byte[2048]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cache = (TextView) setting.findViewById(R.id.tv_cache_size);
        assertEquals("2.0KB", cache.getText().toString());
        // pushes are shown until the switch turns them off: the receivers' default
        assertTrue(((android.widget.CompoundButton) setting.findViewById(R.id.switch_is_push)).isChecked());
        // Tapping the switch must store false under KEY_IS_RECEIVE_MSG. The lookup defaults to
        // true, so a key that was never written would fail this check.
        click(setting, R.id.switch_is_push);
        assertFalse(SPUtils.getBoolean(setting, SPUtils.FILE_USER, SPUtils.KEY_IS_RECEIVE_MSG, true));

        click(setting, R.id.rl_clear_cache);
        // Clearing finishes asynchronously, so the label is polled until it reads "0B" instead of
        // being asserted at once.
        Waits.until("the emptied cache", () -> cache.getText().toString().equals("0B"));

        // The update check ends with a toast, and the loading bar must be hidden by the time it
        // appears.
        click(setting, R.id.rl_setting_refresh);
        Waits.until("the update check", () -> toast().equals("当前已是最新版本"));
        assertEquals(View.GONE, setting.findViewById(R.id.pb_setting_loading).getVisibility());

        // With no app market to open, the rating entry is expected to show a toast and start
        // nothing.
        click(setting, R.id.tv_setting_grade);
        assertEquals("你的手机不支持打开应用市场", toast());
        // Each opened call reads the intent started by its own click, so the feedback check and
        // the about check stay independent.
        assertEquals(".ui.activities.FeedBackActivity", opened(setting, R.id.tv_setting_feedback));
        assertEquals(".ui.activities.AboutActivity", opened(setting, R.id.tv_setting_about));
    }

    @Test
    public void signingOutForgetsTheUserAndTheProfileFollows() {
        // The profile screen is created first and kept alive so the test can see it react to the
        // sign-out made on the settings screen.
        User user = AccountTest.newUser(RuntimeEnvironment.getApplication(), "13900000021");
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra(ProfileActivity.ARG_USER, user)).setup();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // before is the number of logout posts so far, so after the click the entry at index
        // before is the one this sign-out sent.
        int before = BackendServer.posted("Account/Clientlogin/logout").size();
        click(setting, R.id.tv_login_out);
        // Finishing, the cleared login flag and the reset profile name are asserted straight after
        // the click; only the backend post is waited for.
        assertTrue(setting.isFinishing());
        assertFalse(SPUtils.isLogin(setting));
        assertEquals("未登录", ((TextView) profile.get().findViewById(R.id.tv_profile_user_name)).getText().toString());
        Waits.until("the sign-out on the backend", () -> BackendServer.posted("Account/Clientlogin/logout").size() > before);
        assertEquals(user.getUid(), BackendServer.posted("Account/Clientlogin/logout").get(before).get("uid"));
        // Tears down the profile controller so its activity doesn't outlive the test.
        profile.pause().stop().destroy();
    }

    @Test
    public void feedbackIsSentAndShownAsABubble() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View list = feedback.findViewById(R.id.feedback_recycler_view);
        type(feedback, R.id.et_feedback, "字太小了");
        int before = BackendServer.posted("cityfunapi/update/suggest").size();
        click(feedback, R.id.tv_feedback_send);
        // Both the bubble and the post are awaited. The post's suggest field must hold the
        // Base64Util.encrypt form of the typed text, not the plain text.
        Waits.until("the bubble", () -> Waits.texts(list).contains("字太小了"));
        Waits.until("the feedback on the backend", () -> BackendServer.posted("cityfunapi/update/suggest").size() > before);
        assertEquals(Base64Util.encrypt("字太小了"), BackendServer.posted("cityfunapi/update/suggest").get(before).get("suggest"));
    }

    @Test
    public void goingBackFromFeedbackSendsNothing() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(feedback, R.id.et_feedback, "还没写完");
        int before = BackendServer.posted("cityfunapi/update/suggest").size();
        // Going back with text typed must finish the screen, add no bubble and leave the post
        // count unchanged.
        click(feedback, R.id.iv_title_arrow);
        assertTrue(feedback.isFinishing());
        assertFalse(Waits.texts(feedback.findViewById(R.id.feedback_recycler_view)).contains("还没写完"));
        assertEquals(before, BackendServer.posted("cityfunapi/update/suggest").size());
    }

    @Test
    public void anEmptyFeedbackIsRefused() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Sending with nothing typed is refused with a toast and no activity change.
        click(feedback, R.id.tv_feedback_send);
        assertEquals("反馈内容不能为空", toast());
    }

    @Test
    public void aboutShowsTheVersionAndTheMessageCentreItsTitle() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The failure message lists every text on screen, which shows what the about screen
        // displayed; the expected text is "v" followed by DeviceUtils.getVersionName().
        assertTrue(Waits.texts(about.getWindow().getDecorView()).toString(),
                Waits.texts(about.getWindow().getDecorView()).contains("v" + DeviceUtils.getVersionName()));
        ActionActivity action = Robolectric.buildActivity(ActionActivity.class).setup().get();
        assertEquals("消息中心", ((TextView) action.findViewById(R.id.tv_title_name)).getText().toString());
    }
}

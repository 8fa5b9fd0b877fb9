/*
 * Drives the main screen in Robolectric against the test backend. The first test waits for the
 * launch update check, then walks the three tabs and what their list clicks open. It checks that
 * the user button chooses sign-in or the user centre from WeiZhiApplication.currentUser, and that
 * back must be pressed twice to exit. The second test switches tabs, recreates the activity and
 * checks that only the first tab's fragment is left visible. The backend is started before each
 * test and the static current user is cleared after, so sign-in state never carries into the next
 * test.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.ui.activity.v2.user.UserInfoActivity;
import org.bridalor.cityfun.ui.activity.v2.user.UserLoginActivity;
import org.bridalor.cityfun.ui.model.UserInfo;
import org.bridalor.cityfun.util.PreferenceStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The middle generation's main screen. */
@RunWith(RobolectricTestRunner.class)
public class V2MainActivityTest {

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    @After
    public void signOut() {
        // currentUser is static, so a user set by the login below would otherwise still be signed
        // in for later tests in the same process.
        WeiZhiApplication.currentUser = null;
    }

    private static void click(V2MainActivity a, int id) {
        // The guard is let lapse before each click so back-to-back clicks are not swallowed; the
        // step after lets the click's posted work run before the caller looks.
        Waits.tapGuardLapses();
        a.findViewById(id).performClick();
        Waits.step();
    }

    private static ListView list(Fragment f) {
        // Every tab fragment keeps its list under the same R.id.list. getView is null until the
        // fragment's view exists, so call this only after that tab has been shown.
        return (ListView) f.getView().findViewById(R.id.list);
    }

    private static String opened(V2MainActivity a) {
        // Consumes the next started intent from the shadow's queue, so a second call sees the one
        // after it; with nothing started, getComponent is called on null and the test fails.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theTabsFetchTheTopicsOnceTheUserButtonFollowsTheSignInAndBackTwiceExits() {
        // Earlier tests may already have posted the update check, so the count is taken before
        // launch and the wait looks for one more.
        int checks = BackendServer.posted("Dailyapi/Update/update_for_daily").size();
        V2MainActivity main = Robolectric.buildActivity(V2MainActivity.class).setup().get();
        Waits.until("the update check", () -> BackendServer.posted("Dailyapi/Update/update_for_daily").size() > checks);
        // The first tab's label must carry this colour straight after setup, before any tab is
        // clicked.
        assertEquals(0xFF20ACA9, ((TextView) main.findViewById(R.id.course_text)).getCurrentTextColor());
        Waits.step();
        // The list fills only once the backend answers, so the click waits until it has at least
        // one row.
        Waits.until("the newest messages", () -> list(main.courseFragment).getCount() > 0);
        list(main.courseFragment).performItemClick(null, 0, 0);
        // A message row opens a page whose url extra carries a msgid parameter.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").contains("msgid="));

        click(main, R.id.found_layout);
        // The categories tab ends with exactly two rows; the second, position 1, is the one
        // clicked below.
        Waits.until("the topic categories", () -> list(main.foundFragment).getCount() == 2);
        assertEquals("城市生活", list(main.foundFragment).getItemAtPosition(0));
        list(main.foundFragment).performItemClick(null, 1, 1);
        Intent topics = shadowOf(main).getNextStartedActivity();
        assertEquals("org.bridalor.cityfun.ui.activity.v2.ZhuantiTypeInfoV2Activity", topics.getComponent().getClassName());
        assertEquals("兴趣", topics.getStringExtra("typeName"));
        // The second category passes its id 2 and name 兴趣 to the topic list as extras.
        assertEquals(2, topics.getIntExtra("id", 0));
        // Opening a category must also leave a positive zhuantiCheckui count in the
        // weizhiSharedName preferences.
        assertTrue(PreferenceStore.getInstance().getInt("weizhiSharedName", "zhuantiCheckui", 0) > 0);
        click(main, R.id.setting_layout);
        Waits.until("the subscriptions", () -> list(main.settingFragment).getCount() == 3);
        // The subscriptions tab lists three rows, the first prefixed 本地：; clicking it passes
        // typeid 1.
        assertTrue(String.valueOf(list(main.settingFragment).getItemAtPosition(0)).startsWith("本地："));
        list(main.settingFragment).performItemClick(null, 0, 0);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("typeid", 0));

        click(main, R.id.top_linear2);
        // With no current user, the user button opens the sign-in screen.
        assertEquals(UserLoginActivity.class.getName(), opened(main));
        // The user is set directly from a blocking backend login; the same button then opens the
        // user centre, so the choice is made at click time.
        WeiZhiApplication.currentUser = new Gson().fromJson(
                RestNet.login("13800138000", "abc123").toBlocking().first().get("msg"), UserInfo.class);
        click(main, R.id.top_linear2);
        assertEquals(UserInfoActivity.class.getName(), opened(main));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the exit toast.
        assertEquals("再按一次退出城会玩", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // After 2100 ms the next press is treated as a first press again and the activity stays
        // open. The third press comes with no time passed, so it starts the home category and
        // finishes.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        Waits.step();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedScreenShowsOnlyTheFirstTab() {
        // The controller is kept so recreate() can rebuild the activity from its saved state.
        ActivityController<V2MainActivity> controller = Robolectric.buildActivity(V2MainActivity.class).setup();
        click(controller.get(), R.id.found_layout);
        Waits.until("the topic categories", () -> list(controller.get().foundFragment).getCount() == 2);
        // The categories tab is showing when the activity is recreated.
        controller.recreate();
        V2MainActivity main = controller.get();
        List<Fragment> shown = new ArrayList<>();
        // Of the fragments the manager restored, only those not hidden are collected. The list
        // must be exactly the new activity's courseFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (!f.isHidden()) shown.add(f);
        assertEquals(Arrays.asList(main.courseFragment), shown);
    }
}

/*
 * Covers the sign-in screen, phone sign-in, social sign-in through a stubbed UMShareAPI,
 * registration with a verification code, and password reset, all against the test backend. The
 * package-private helpers click, type, started and dialogText are reused by the settings and user
 * centre tests. A successful sign-in is checked in three places: the static
 * WeiZhiApplication.currentUser, the UserStore copy, and the user centre being the next started
 * screen. Verification codes are read back from BackendServer.sentCode rather than received, and
 * each test uses its own phone number.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.util.UserStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The middle generation's sign-in, registration and new password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    @After
    public void signOut() {
        // currentUser is static, so clearing it keeps a sign-in from one test out of the next.
        WeiZhiApplication.currentUser = null;
    }

    /** Clicks as a user does, past the app's 500 ms double-click guard. */
    static void click(Activity a, int id) {
        Waits.tapGuardLapses();
        a.findViewById(id).performClick();
        // The step lets the click's posted work run before the caller inspects the screen.
        Waits.step();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The screen the activity started last, as its class name. */
    static String started(Activity a) {
        // Consumes the next started intent, and returns null rather than failing when nothing was
        // started.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, else the result is empty, so a dismissed
        // dialog from an earlier step never matches a wait.
        return d == null || !d.isShowing() ? "" : Waits.texts(d.getWindow().getDecorView()).toString();
    }

    @Test
    public void socialSignInIsCancelledAndThePhoneSignInOpensTheUserCentre() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // With no platform to answer, both social buttons leave no user and keep the screen open.
        click(login, R.id.weixin_login_linear);
        click(login, R.id.qq_login_linear);
        assertNull(WeiZhiApplication.currentUser);
        assertFalse(login.isFinishing());
        // On this screen login_button opens registration, top_linear2 opens settings and
        // login_text opens the phone sign-in.
        click(login, R.id.login_button);
        assertEquals(RegisteredActivity.class.getName(), started(login));
        click(login, R.id.top_linear2);
        assertEquals(SettingActivity.class.getName(), started(login));
        click(login, R.id.login_text);
        assertEquals(LoginActivity.class.getName(), started(login));

        // The phone sign-in is built on its own, since started() gives only a class name.
        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(phone, R.id.forget_text);
        assertEquals(RetrievePasswordActivity.class.getName(), started(phone));
        type(phone, R.id.shouji_edittext, "13800138000");
        type(phone, R.id.mima_edittext, "wrong-1");
        click(phone, R.id.login_button);
        // A wrong password shows the backend's message, containing 密码错误, in a dialog, and the
        // screen stays open.
        Waits.until("the backend's message", () -> dialogText().contains("密码错误"));
        type(phone, R.id.mima_edittext, "abc123");
        click(phone, R.id.login_button);
        // The right password finishes the screen, opens the user centre and stores the backend's
        // user, uid 10001.
        Waits.until("the sign-in", phone::isFinishing);
        assertEquals(UserInfoActivity.class.getName(), started(phone));
        assertEquals("城里人", WeiZhiApplication.currentUser.getNickname());
        assertEquals("10001", new UserStore().load().getUid());
        // The first sign-in screen, still alive, must also be finishing, so the success reaches it
        // as well.
        assertTrue("the sign-in screen hears of it", login.isFinishing());
    }

    @Test
    public void aWeChatSignInTheBackendTakesOpensTheUserCentre() throws Exception {
        // Both stubbed callbacks hand back this map: the auth step with action 0 and the info step
        // with action 2.
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-open-16");
        profile.put("nickname", "微信用户");
        profile.put("headimgurl", "http://img.example/wx.png");
        // the platform answers as WeChat does when the user allows the sign-in
        Field shared = UMShareAPI.class.getDeclaredField("b");
        shared.setAccessible(true);
        shared.set(null, new UMShareAPI() {
            @Override
            public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
                listener.onComplete(platform, 0, profile);
            }

            @Override
            public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
                listener.onComplete(platform, 2, profile);
            }
        });
        // The test body sits in try so the finally below always runs.
        try {
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            click(login, R.id.weixin_login_linear);
            Waits.until("the sign-in", login::isFinishing);
            assertEquals(UserInfoActivity.class.getName(), started(login));
            assertEquals("微信用户", WeiZhiApplication.currentUser.getNickname());
            // The stored uid must equal whatever uid the backend gave this social user, not a
            // fixed value.
            assertEquals(WeiZhiApplication.currentUser.getUid(), new UserStore().load().getUid());
        } finally {
            // b is cleared even when an assertion fails, so the stub never reaches a later test in
            // the same process.
            shared.set(null, null);
        }
    }

    private static int background(Button b) {
        // Names the drawable resource a button's background came from; enabled and disabled looks
        // are told apart this way.
        return shadowOf(b.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theChecksGateTheButtonsTheCodeCountsDownAndRegisteringSignsIn() {
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        Button code = (Button) reg.findViewById(R.id.yanzhengma_image);
        Button register = (Button) reg.findViewById(R.id.login_button);
        // The code button starts in its _n look and turns active once the phone field has any
        // text, even 1390000. Clicking it with that number only shows the wrong-number dialog.
        assertEquals(R.drawable.btn_code_n, background(code));
        type(reg, R.id.shouji_edittext, "1390000");
        assertEquals(R.drawable.btn_code, background(code));
        click(reg, R.id.yanzhengma_image);
        assertTrue(dialogText(), dialogText().contains("请输入正确的手机号"));

        String phone = "13900000101";
        type(reg, R.id.shouji_edittext, phone);
        click(reg, R.id.yanzhengma_image);
        // The backend records the code it sent for this phone, and the test reads it back from
        // there.
        Waits.until("the code", () -> BackendServer.sentCode(phone) != null);
        Waits.until("the word it was sent", () -> "验证码已发送到您的手机".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The label shows the seconds left, 60 or 59 depending on whether a tick has already run.
        assertTrue(code.getText().toString(), code.getText().toString().matches("(60|59)s"));
        // Moving the clock 61 s ends the 60 s countdown, and the label is cleared.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(61));
        Waits.until("the end of the countdown", () -> code.getText().length() == 0);

        type(reg, R.id.mima_edittext, "pass12");
        // With a phone and a password but no code, the register button keeps its _n look.
        assertEquals(R.drawable.btn_signup_n, background(register));
        String sent = BackendServer.sentCode(phone);
        // The code typed always differs from the sent one: 111111 when the sent code happens to be
        // 000000, else 000000. That way the wrong-code path is always taken.
        type(reg, R.id.yzm_edittext, "000000".equals(sent) ? "111111" : "000000");
        assertEquals(R.drawable.btn_signup_icon_selector, background(register));
        click(reg, R.id.login_button);
        // The backend rejects the wrong code with a dialog containing 验证码错误.
        Waits.until("the backend's message", () -> dialogText().contains("验证码错误"));

        type(reg, R.id.yzm_edittext, sent);
        click(reg, R.id.login_button);
        Waits.until("the sign-in", () -> WeiZhiApplication.currentUser != null);
        assertEquals(UserInfoActivity.class.getName(), started(reg));
        // The stored nickname is 用户 plus the phone's last four digits, 0101 for 13900000101.
        assertEquals("用户0101", new UserStore().load().getNickname());
    }

    @Test
    public void aNewPasswordIsSetWithTheCodeSent() {
        String phone = "13900000102";
        // The account is registered through RestNet directly with the recorded code, so only the
        // reset goes through a screen.
        RestNet.sendVerification(phone, "1", "k").toBlocking().first();
        RestNet.register(phone, "old-pass", "u", BackendServer.sentCode(phone)).toBlocking().first();
        RetrievePasswordActivity reset = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        type(reset, R.id.shouji_edittext, phone);
        click(reset, R.id.yanzhengma_image);
        Waits.until("the code", () -> BackendServer.sentCode(phone) != null);
        type(reset, R.id.mima_edittext, "new-pass");
        type(reset, R.id.yzm_edittext, BackendServer.sentCode(phone));
        click(reset, R.id.login_button);
        // A successful reset finishes the screen and toasts the message below.
        Waits.until("the reset", reset::isFinishing);
        assertEquals("修改成功，请用新密码登录", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The new password must then work in a direct login, which answers success 1.
        assertEquals(1, RestNet.login(phone, "new-pass").toBlocking().first().get("success").getAsInt());
    }
}

/*
 * Drives the sign-in, password, registration and reset screens under Robolectric against
 * BackendServer, an in-process HTTP and HTTPS server, and checks both what the screens show or
 * start and what the backend then holds. The click and type helpers act on views by id, while
 * signIn and newUser log in through RestNet directly and save the user with SPUtils. The backend's
 * accounts and pending codes are static and last for the whole JVM. So each registering test uses
 * a phone number of its own, and the data file's 13800138000 account keeps the password abc123.
 */
package org.bridalor.cityfun.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.utils.Base64Util;
import org.bridalor.cityfun.utils.SPUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, registration and password reset: LoginActivity, PasswordActivity, RegisterActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * start() returns at once when the server already runs, so calling it before every test costs
     * nothing after the first, and its accounts, codes and posted forms carry over between tests.
     */
    @Before
    public void startBackend() {
        BackendServer.start();
    }

    /** Clicks as a user does, past the app's 500 ms double-click guard. */
    static void click(Activity a, int id) {
        // Lapsing the guard before each click means two clicks in a row in one test both count
        // instead of the second being swallowed.
        Waits.tapGuardLapses();
        a.findViewById(id).performClick();
        Waits.step();
    }

    /** Waits out the double-click guard. */

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Signs the data file's user in through the backend, as PasswordActivity stores it. */
    static User signIn(android.content.Context context) {
        // The backend answers a login with success and, under msg, the account with its password
        // and account fields removed; Gson maps that msg object onto User.
        com.google.gson.JsonObject json = RestNet.login("13800138000", "abc123").toBlocking().first();
        User user = new com.google.gson.Gson().fromJson(json.get("msg"), User.class);
        SPUtils.saveUser(context, user);
        return user;
    }

    /** Registers a new account on the backend and stores it as the current user. */
    static User newUser(android.content.Context context, String phone) {
        // The backend makes the code from the phone and the timecode, so the test reads it back
        // with sentCode instead of computing it; a phone not matching 1 plus ten digits gets no
        // code and sentCode stays null.
        RestNet.sendVerification(phone, "1", "k").toBlocking().first();
        // Register takes the code, which the backend then forgets; if the phone is already
        // registered it fails, but the login that follows still succeeds when the stored password
        // is pass123.
        RestNet.register(phone, "pass123", "u", BackendServer.sentCode(phone)).toBlocking().first();
        com.google.gson.JsonObject json = RestNet.login(phone, "pass123").toBlocking().first();
        User user = new com.google.gson.Gson().fromJson(json.get("msg"), User.class);
        SPUtils.saveUser(context, user);
        return user;
    }

    static String toast() {
        // String.valueOf turns a missing toast into "null", so equals checks on the result never
        // throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // An absent or dismissed dialog gives "", so a contains check for a real message fails
        // instead of throwing.
        return d == null || !d.isShowing() ? "" : Waits.texts(d.getWindow().getDecorView()).toString();
    }

    @Test
    public void aPhoneNumberGoesOnToThePasswordScreenAndTheAgreementOpens() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone_num, "13800138000");
        click(login, R.id.btn_login_next);
        // The next screen is only recorded as a started Intent and is not built, so its class and
        // extras are checked directly.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra("phoneNum"));

        click(login, R.id.tv_login_protocol);
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
        // The agreement URL is fetched for real with OkHttp, so the test proves the backend serves
        // the page; its agreement routes return HTML whose title and heading are 用户协议.
        okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(web.getStringExtra("url")).build()).execute();
        assertEquals(200, page.code());
        assertTrue(page.body().string().contains("用户协议"));
    }

    @Test
    public void aPhoneNumberTheCodeRejectsIsRefusedWithItsMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 12800138000 still matches the backend's 1-plus-ten-digits pattern, yet no screen starts
        // and the dialog shows the app's own error_phone_num text.
        type(login, R.id.et_login_phone_num, "12800138000");
        click(login, R.id.btn_login_next);
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertTrue(dialogText(), dialogText().contains(login.getString(R.string.error_phone_num)));
    }

    @Test
    public void weixinSignInLeavesTheUserSignedOutWhenCancelledAndTheBackendSignsInAThirdPartyUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Whatever the WeChat and QQ taps start, nothing signs the user in or closes the screen.
        click(login, R.id.tv_login_weixin);
        click(login, R.id.tv_login_qq);
        assertFalse(SPUtils.isLogin(login));
        assertFalse(login.isFinishing());

        // The backend keys third-party accounts by pf:openid, so the second call with weixin and
        // wx-openid-1 finds the account the first one made. The avatar is sent Base64-encoded and
        // the backend MIME-decodes it, so headimage comes back as the plain URL.
        User first = RestNet.authLogin("uuid-1", "weixin", "wx-openid-1", "微信用户",
                Base64Util.encrypt("http://example.invalid/a.png"), 0).toBlocking().first();
        User again = RestNet.authLogin("uuid-1", "weixin", "wx-openid-1", "微信用户",
                Base64Util.encrypt("http://example.invalid/a.png"), 0).toBlocking().first();
        assertEquals("微信用户", first.getNickname());
        assertEquals("http://example.invalid/a.png", first.getHeadimage());
        assertEquals(first.getUid(), again.getUid());
        // The backend's signkey is the hex of a string hash, so any new account gets a non-empty
        // key.
        assertNotEquals("", first.getSignkey());
    }

    @Test
    public void signingInWithThePasswordStoresAndAnnouncesTheUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone_num, "13800138000");
        click(login, R.id.btn_login_next);
        // PasswordActivity is built from the Intent that LoginActivity started, so it gets the
        // phoneNum extra just as it does in the app.
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(password, R.id.et_password, "abc123");
        click(password, R.id.btn_password_login);
        Waits.until("the sign-in", password::isFinishing);
        // 城里人 and 10001 are the data file's account for this phone, read back from what
        // PasswordActivity saved.
        assertEquals("城里人", SPUtils.getCurrentUser(password).getNickname());
        assertEquals("10001", SPUtils.getCurrentUser(password).getUid());
        // LoginActivity finishing shows that it heard about the sign-in made on the other screen.
        assertTrue("the login screen hears the sign-in", login.isFinishing());
        // scheme records how the last request to that path arrived; https means it reached the TLS
        // server, not the plain one.
        assertEquals("the password goes encrypted", "https", BackendServer.scheme("Account/Clientlogin"));
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() {
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class,
                new Intent().putExtra("phoneNum", "13800138000")).setup().get();
        // The backend answers a mismatched password with 密码错误, which the screen shows as a toast,
        // while the user stays signed out and the screen stays open.
        type(password, R.id.et_password, "wrong-1");
        click(password, R.id.btn_password_login);
        Waits.until("the message", () -> toast().equals("密码错误"));
        assertFalse(SPUtils.isLogin(password));
        assertFalse(password.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheRegisterScreenInResetMode() {
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class,
                new Intent().putExtra("phoneNum", "13800138000")).setup().get();
        click(password, R.id.tv_forgot_password);
        Intent next = shadowOf(password).getNextStartedActivity();
        // The reset screen is a RegisterActivity built from the Intent PasswordActivity started;
        // reset mode shows the retrieve_password title and hides the user agreement link.
        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        assertEquals(reset.getString(R.string.retrieve_password),
                ((TextView) reset.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals(View.GONE, reset.findViewById(R.id.tv_user_agreement).getVisibility());
    }

    /** Sends the code from the register screen and types it in, with the phone and password. */
    private static void fill(RegisterActivity reg, String phone, String password) {
        type(reg, R.id.et_phone_num, phone);
        click(reg, R.id.btn_auth_code);
        // sentCode is null until the code request reaches the backend, so the test waits for it
        // before typing the code.
        Waits.until("the code", () -> BackendServer.sentCode(phone) != null);
        type(reg, R.id.et_auth_code, BackendServer.sentCode(phone));
        type(reg, R.id.et_password, password);
    }

    @Test
    public void theCodeCountsDownAndRegisteringSignsTheNewUserIn() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(reg, "13900000001", "secret1");
        TextView button = (TextView) reg.findViewById(R.id.btn_auth_code);
        // Right after sending, the button counts down: the pattern takes 60s, 5Xs or a bare 5X,
        // for example 59s.
        assertTrue(button.getText().toString(), button.getText().toString().matches("5\\d|60s|5\\ds"));
        // Advancing the shadow clock by 61 seconds, one more than the 60 shown, lets the countdown
        // run out so the button reads 获取验证码 again.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(61));
        Waits.until("the end of the countdown", () -> button.getText().toString().equals("获取验证码"));

        click(reg, R.id.btn_login);
        Waits.until("the registration", reg::isFinishing);
        User user = SPUtils.getCurrentUser(reg);
        // The backend names a new account 用户 plus the phone's last four digits, so 13900000001
        // gives 用户0001.
        assertEquals("用户0001", user.getNickname());
        assertEquals("https", BackendServer.scheme("Account/Clientreg"));
        // Logging in again over RestNet proves the account and its password were stored on the
        // backend, not only on the device.
        assertEquals(1, RestNet.login("13900000001", "secret1").toBlocking().first().get("success").getAsInt());
    }

    @Test
    public void aWrongCodeShowsTheBackendsMessage() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(reg, "13900000002", "secret2");
        // Whichever six-digit code the backend made, the typed code differs from it: 111111 when
        // the real code is 000000, else 000000.
        type(reg, R.id.et_auth_code, "000000".equals(BackendServer.sentCode("13900000002")) ? "111111" : "000000");
        click(reg, R.id.btn_login);
        // The backend refuses the mismatch with 验证码错误 and keeps the pending code.
        Waits.until("the message", () -> toast().equals("验证码错误"));
        assertFalse(SPUtils.isLogin(reg));
    }

    @Test
    public void resetModeSetsANewPassword() {
        RestNet.sendVerification("13900000003", "1", "k").toBlocking().first();
        // The account exists on the backend before the screen opens; register took that code, so
        // the reset screen's fill asks for a fresh one.
        RestNet.register("13900000003", "old-pass", "u", BackendServer.sentCode("13900000003")).toBlocking().first();
        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("isForgotPassword", true)).setup().get();
        fill(reset, "13900000003", "new-pass");
        click(reset, R.id.btn_login);
        Waits.until("the reset", reset::isFinishing);
        // Afterwards only the new password logs in: success is 1 with new-pass and 0 with
        // old-pass.
        assertEquals(1, RestNet.login("13900000003", "new-pass").toBlocking().first().get("success").getAsInt());
        assertEquals(0, RestNet.login("13900000003", "old-pass").toBlocking().first().get("success").getAsInt());
    }
}

/*
 * Tests for the profile screen, its edit screen and the nickname screen, run against a backend
 * started before every test. Clicking, typing, sign-in, new accounts and dialog text come from
 * AccountTest helpers. Edits are checked in three places: the stored current user (SPUtils), the
 * screens, and the backend itself through a fresh login. The profile screen's controller is kept
 * in a field so it can be torn down after each test.
 */
package org.bridalor.cityfun.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.utils.SPUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.bridalor.cityfun.ui.activities.AccountTest.click;
import static org.bridalor.cityfun.ui.activities.AccountTest.dialogText;
import static org.bridalor.cityfun.ui.activities.AccountTest.signIn;
import static org.bridalor.cityfun.ui.activities.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, its edit screen and the nickname screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The profile screen listens on RxBus: destroyed after each test so it hears no later test's events. */
    private org.robolectric.android.controller.ActivityController<ProfileActivity> profile;

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    @org.junit.After
    public void closeProfile() {
        // The controller is taken through the lifecycle in order. JUnit makes a new instance per
        // test, so the field is null when a test never opened the profile.
        if (profile != null) profile.pause().stop().destroy();
    }

    private ProfileActivity profile(Intent intent) {
        // Kept so closeProfile can destroy this instance.
        profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        return profile.get();
    }

    private static String opened(Activity a, int id) {
        // Returns the short class name of the next started activity, or null if the tap started
        // none, and consumes that intent.
        click(a, id);
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private static String name(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_profile_user_name)).getText().toString();
    }

    @Test
    public void showsTheSignedInUserOpensItsEntriesAndSharesTheApp() {
        User user = signIn(RuntimeEnvironment.getApplication());
        ProfileActivity profile = profile(new Intent().putExtra(ProfileActivity.ARG_USER, user));
        assertEquals("城里人", name(profile));
        // Short class names are relative to the app package.
        assertEquals(".ui.activities.ProfileEditActivity", opened(profile, R.id.iv_profile_head));
        assertEquals(".ui.activities.FavoriteActivity", opened(profile, R.id.tv_profile_favorite));
        assertEquals(".ui.activities.SettingActivity", opened(profile, R.id.tv_profile_setting));
        assertEquals(".ui.activities.ActionActivity", opened(profile, R.id.tv_profile_message));

        click(profile, R.id.tv_profile_share);
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // The share item is a view inside a popup, not an id on the activity, so the guard is
        // waited out and the click made by hand.
        Waits.tapGuardLapses();
        panel.getContentView().findViewById(R.id.share_qq).performClick();
        Waits.until("the share result", () -> dialogText().contains("成功分享至QQ"));
    }

    @Test
    public void showsTheSignedOutStateAndSendsItsEntriesToSignIn() {
        ProfileActivity profile = profile(new Intent());
        assertEquals("未登录", name(profile));
        assertEquals(".ui.activities.LoginActivity", opened(profile, R.id.iv_profile_head));
        assertEquals(".ui.activities.LoginActivity", opened(profile, R.id.tv_profile_favorite));
    }

    @Test
    public void theNicknameIsChangedThroughTheNicknameScreenAndTheProfileFollows() {
        // The account must accept "pass123", which the final login relies on.
        User user = AccountTest.newUser(RuntimeEnvironment.getApplication(), "13900000011");
        ProfileActivity profile = profile(new Intent().putExtra(ProfileActivity.ARG_USER, user));
        // Built without an intent, the edit screen reads the current user from storage.
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        click(edit, R.id.rl_profile_edit_nickname);
        Intent toNickname = shadowOf(edit).getNextStartedActivity();
        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class, toNickname).setup().get();
        // The name is typed with spaces around it, and the saved name is expected without them.
        type(nickname, R.id.et_nickname, " 新名字 ");
        click(nickname, R.id.tv_title_ok);
        assertTrue(nickname.isFinishing());
        // The nickname screen's result is handed to the edit screen by hand, since the two
        // activities were built separately.
        shadowOf(edit).receiveResult(toNickname, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());

        Waits.until("the new nickname", () -> "新名字".equals(SPUtils.getCurrentUser(edit).getNickname()));
        assertEquals("新名字", ((TextView) edit.findViewById(R.id.tv_profile_nickname)).getText().toString());
        // The open profile screen shows the new name too, without being rebuilt.
        assertTrue(name(profile), name(profile).contains("新名字"));
        // A fresh login shows the backend stored the new nickname as well.
        assertEquals("新名字", org.bridalor.cityfun.network.RestNet.login("13900000011", "pass123").toBlocking().first()
                .getAsJsonObject("msg").get("nickname").getAsString());
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        AccountTest.newUser(RuntimeEnvironment.getApplication(), "13900000014");
        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class).setup().get();
        // A name of only spaces counts as empty: the screen stays open and a dialog explains why.
        type(nickname, R.id.et_nickname, "   ");
        click(nickname, R.id.tv_title_ok);
        assertFalse(nickname.isFinishing());
        assertTrue(dialogText(), dialogText().contains("昵称不能为空"));
    }

    @Test
    public void theGenderIsChosenInItsDialogAndSaved() {
        AccountTest.newUser(RuntimeEnvironment.getApplication(), "13900000012");
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        // A new account shows the default gender before any choice.
        assertEquals("保密", ((TextView) edit.findViewById(R.id.tv_profile_gender)).getText().toString());
        click(edit, R.id.rl_profile_edit_gender);
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioButton) dialog.findViewById(R.id.tv_select_gender_female)).setChecked(true);
        Waits.tapGuardLapses();
        // The choice is made in the dialog and confirmed by its finish button after the guard
        // lapses.
        dialog.findViewById(R.id.tv_select_gender_finish).performClick();
        // Female is stored as gender 0.
        Waits.until("the new gender", () -> SPUtils.getCurrentUser(edit).getGender() == 0);
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_profile_gender)).getText().toString());
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        AccountTest.newUser(RuntimeEnvironment.getApplication(), "13900000013");
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        click(edit, R.id.fl_profile_edit_head);
        Waits.tapGuardLapses();
        // Item 1 of the photo source dialog is the gallery; item 0, used in the camera test, is
        // the camera.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream os = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // An 800x600 PNG in the cache dir is returned as the picked file URI, then cropped and
        // uploaded.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload is complete once the stored head image URL points at an avatar on the
        // backend.
        Waits.until("the uploaded avatar", () -> SPUtils.getCurrentUser(edit).getHeadimage().contains("/img/avatar_"));
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedAndUploaded() throws Exception {
        AccountTest.newUser(RuntimeEnvironment.getApplication(), "13900000015");
        // The camera permission is granted up front, so no permission request comes in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        click(edit, R.id.fl_profile_edit_head);
        Waits.tapGuardLapses();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The step lets the capture intent start before it is read.
        Waits.step();
        Intent capture = shadowOf(edit).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // The camera writes its photo where the app asked, then returns no data.
        try (FileOutputStream os = new FileOutputStream(new File(edit.getCacheDir(), "avatar.jpg"))) {
            // A 600x900 JPEG is written as avatar.jpg in the cache dir, the file the edit screen
            // then reads.
            Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // A null result intent is passed because the photo is picked up from that file, not from
        // the result.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        Waits.until("the uploaded avatar", () -> SPUtils.getCurrentUser(edit).getHeadimage().contains("/img/avatar_"));
    }
}

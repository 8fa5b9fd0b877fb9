/*
 * Registers a fresh account for each test through RestNet, signs it in, and drives the user centre
 * and profile screens against the test backend. The first test checks the subscription and
 * favourite counts, the favourites list and an avatar upload from the centre. The second checks
 * nickname editing, including the refusal of an empty name, then the gender choice and an avatar
 * upload from the profile. Each change is checked on the screen, in what the backend recorded, and
 * in the UserStore copy. Gallery pick and crop results are fed back by hand through the activity
 * shadow.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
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
import org.robolectric.shadows.ShadowAlertDialog;

import static org.bridalor.cityfun.ui.activity.v2.user.AccountTest.click;
import static org.bridalor.cityfun.ui.activity.v2.user.AccountTest.dialogText;
import static org.bridalor.cityfun.ui.activity.v2.user.AccountTest.started;
import static org.bridalor.cityfun.ui.activity.v2.user.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre and the profile: subscriptions, favourites, avatar, nickname and gender. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    @After
    public void signOut() {
        // currentUser is static; clearing it keeps this test's user out of later tests.
        WeiZhiApplication.currentUser = null;
    }

    /** Registers a new account on the backend, signs it in and keeps it, as the sign-in screens do. */
    private static UserInfo newUser(String phone) {
        // Each test passes its own phone so its registration never meets one from another test.
        // Login below uses the same password, pass12.
        RestNet.sendVerification(phone, "1", "k").toBlocking().first();
        // register takes the code the backend recorded for the verification just sent.
        RestNet.register(phone, "pass12", "u", BackendServer.sentCode(phone)).toBlocking().first();
        UserInfo user = new Gson().fromJson(RestNet.login(phone, "pass12").toBlocking().first().get("msg"), UserInfo.class);
        WeiZhiApplication.currentUser = user;
        new UserStore().save(user);
        return user;
    }

    private static String text(Activity a, int id) {
        // Reads a TextView's current text as a plain string.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a picture from the gallery in the 相机/图库 dialog; the crop writes it where the screen reads it. */
    private static void pickAvatar(Activity a, int button) throws Exception {
        click(a, button);
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the source dialog is the gallery, and choosing it must start an ACTION_PICK
        // intent.
        shadowOf(source).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file holds three bytes; its file URI is returned as the pick result, and the
        // activity then asks for a crop.
        File picture = File.createTempFile("pick", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent's output extra names the file the screen reads. The test creates its
        // folder and writes it, then reports success with no data.
        File cropped = new File(crop.<Uri>getParcelableExtra("output").getPath());
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), new byte[]{4, 5, 6});
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void theUserCentreListsSubscriptionsAndFavouritesAndUploadsANewAvatar() throws Exception {
        UserInfo user = newUser("13900000201");
        // The favourite is added on the backend directly (not as a form post, which other tests count).
        new OkHttpClient().newCall(new Request.Builder().url("http://www.newsapp.example/Dailyapi/favorite/addfavorite?msgid=1002&uid="
                + user.getUid() + "&signkey=" + user.getSignKey()).build()).execute().close();
        // Gender 1 is set on the in-memory user before the centre opens, and the centre must show
        // the male icon for it.
        user.setGender("1");
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("用户0201", text(centre, R.id.user_name_tv));
        assertEquals(R.drawable.icon_male, shadowOf(centre.findViewById(R.id.image_nan_nv).getBackground()).getCreatedFromResId());
        // Both counts arrive from the backend after setup: 3 subscriptions and the 1 favourite
        // added above.
        Waits.until("the subscriptions", () -> text(centre, R.id.my_dingyue_tx).equals("3"));
        Waits.until("the favourites", () -> text(centre, R.id.my_shouc_tx).equals("1"));
        RecyclerView favourites = (RecyclerView) centre.findViewById(R.id.listview_shouc);
        // sc_linear reveals the favourites list.
        click(centre, R.id.sc_linear);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        // A RecyclerView creates its item views only when laid out, so the test measures it and
        // lays it out at 480x800 before reading the first item.
        favourites.measure(0, 0);
        favourites.layout(0, 0, 480, 800);
        assertEquals("老街改造完工迎客", ((TextView) favourites.getChildAt(0).findViewById(R.id.item_title)).getText().toString());

        click(centre, R.id.headpic);
        assertEquals(PeopleInfoActivity.class.getName(), started(centre));
        // The avatar is picked from the centre itself through photo_image, not from the profile
        // opened above.
        pickAvatar(centre, R.id.photo_image);
        // Once the upload is answered, the head URL holds avatar_ plus the uid, and the stored
        // user must match it.
        Waits.until("the new avatar", () -> WeiZhiApplication.currentUser.getHeadUrl().contains("avatar_" + user.getUid()));
        assertEquals(WeiZhiApplication.currentUser.getHeadUrl(), new UserStore().load().getHeadUrl());
    }

    @Test
    public void theProfileSavesANicknameButNotAnEmptyOneTheGenderAndTheAvatar() throws Exception {
        UserInfo user = newUser("13900000202");
        PeopleInfoActivity people = Robolectric.buildActivity(PeopleInfoActivity.class).setup().get();
        assertEquals("用户0202", text(people, R.id.nicheng_tv));
        click(people, R.id.nicheng_tv);
        // The rename screen is built from the intent the profile started, so it opens with the
        // current nickname.
        Intent rename = shadowOf(people).getNextStartedActivity();
        UpdatePeopleinfoNameActivity name = Robolectric.buildActivity(UpdatePeopleinfoNameActivity.class, rename).setup().get();
        assertEquals("用户0202", text(name, R.id.shouji_edittext));
        // shouji_image empties the field. Saving must then be refused with 昵称不能为空, and the screen
        // stays open.
        click(name, R.id.shouji_image);
        click(name, R.id.top_linear3);
        assertTrue(dialogText(), dialogText().contains("昵称不能为空"));
        assertFalse(name.isFinishing());
        type(name, R.id.shouji_edittext, "骑行达人");
        // The changeinfo list may hold earlier posts, so the nickname post is the one at index
        // before and the gender post is at before + 1.
        int before = BackendServer.posted("cityfunapi/user/changeinfo").size();
        click(name, R.id.top_linear3);
        assertTrue(name.isFinishing());
        // The rename screen's result code and intent are handed back to the profile by hand, since
        // the two controllers are not linked.
        shadowOf(people).receiveResult(rename, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("骑行达人", text(people, R.id.nicheng_tv));
        Waits.until("the new nickname on the backend", () -> BackendServer.posted("cityfunapi/user/changeinfo").size() > before);
        Map<String, String> sent = BackendServer.posted("cityfunapi/user/changeinfo").get(before);
        assertEquals("骑行达人", sent.get("nickname"));
        assertEquals(user.getUid(), sent.get("uid"));
        assertEquals("骑行达人", new UserStore().load().getNickname());

        // In the gender popup, nv_btn then finish_btn shows 女 and posts gender 0.
        click(people, R.id.xinbie_tv);
        people.genderPopup.getContentView().findViewById(R.id.nv_btn).performClick();
        people.genderPopup.getContentView().findViewById(R.id.finish_btn).performClick();
        assertEquals("女", text(people, R.id.xinbie_tv));
        Waits.until("the gender on the backend", () -> BackendServer.posted("cityfunapi/user/changeinfo").size() > before + 1);
        assertEquals("0", BackendServer.posted("cityfunapi/user/changeinfo").get(before + 1).get("gender"));
        assertEquals("0", new UserStore().load().getGender());

        pickAvatar(people, R.id.headpic);
        // From the profile the new avatar is checked through the stored user's getAvatar, where
        // the centre test reads getHeadUrl.
        Waits.until("the new avatar", () -> new UserStore().load().getAvatar().contains("avatar_" + user.getUid()));
    }
}

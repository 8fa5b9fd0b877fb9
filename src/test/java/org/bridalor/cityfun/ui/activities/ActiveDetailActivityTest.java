/*
 * Robolectric tests of the event page against the test backend. The event is passed as "data". The
 * page shows its comment count and a sign-up button whose label and target depend on the event and
 * on whether the stored user has signed up and paid. RxBus posts of "add_comment" and "pay" must
 * make the page refresh the count or the button. Taps open the comment screen, the sign-up form or
 * the certificate, each with the expected extras.
 */
package org.bridalor.cityfun.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.ActiveOrderInfo;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.network.RestNetDataSource;
import org.bridalor.cityfun.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActiveDetailActivityTest {

    private static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // A hidden view reads as "", so an invisible button never matches an expected label.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** The page counts the event's comments and offers the sign-up; once signed up and paid, the certificate. */
    @Test
    public void eventPageOffersSignUpThenTheCertificate() {
        BackendServer.start();
        SPUtils.saveUser(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"uid\":\"10001\"}", User.class));
        // As the event list passes it: an event of the backend's list.
        Active active = RestNetDataSource.getActiveList(2, 10).toBlocking().first().get(1);
        assertEquals(1, active.getAtid());
        Activity activity = Robolectric.buildActivity(ActiveDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActiveDetailActivity.class).putExtra("data", active)).setup().get();
        // Both the count and the button come from asynchronous requests, so the test waits until
        // both are shown together.
        Waits.until("the comment count and the button", () -> text(activity, R.id.tv_active_comment).equals("评论 1")
                && text(activity, R.id.tv_active_apply).equals("我要报名"));
        // The count opens the event's comments, named as the comment screen reads them.
        activity.findViewById(R.id.rl_active_comment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The event id is passed as a string and the type as 3, matching how the comment screen
        // reads the event's comments.
        assertEquals("1", comments.getStringExtra("atid"));
        assertEquals(3, comments.getIntExtra("type", 0));
        // What the comment screen posts once it has added one.
        RxBus.get().post("add_comment", "addComment");
        // After the post, the count must go from 1 to 2.
        Waits.until("the count", () -> text(activity, R.id.tv_active_comment).equals("评论 2"));

        activity.findViewById(R.id.tv_active_apply).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActiveApplyActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(1, form.<Active>getParcelableExtra("active").getAtid());
        // The user has not signed up yet, so the form gets no "apply" extra.
        assertNull(form.getParcelableExtra("apply"));

        // Signed up, and paid: WeChat Pay's screen posts "pay", and the page asks again.
        ActiveOrderInfo order = RestNetDataSource.applyActive("10001", 1, "张三", "city_fun-01", "13800138000", 2).toBlocking().first();
        BackendServer.paid(order.getOrderno());
        RxBus.get().post("pay", new User());
        Waits.until("the certificate button", () -> text(activity, R.id.tv_active_apply).equals("查看报名凭证"));
        // The guard is waited out because the earlier tap on this same button would otherwise make
        // this one be ignored.
        Waits.tapGuardLapses();
        activity.findViewById(R.id.tv_active_apply).performClick();
        Intent cert = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActiveCertActivity.class.getName(), cert.getComponent().getClassName());
        // The certificate receives the sign-up matching the order just paid.
        assertEquals(order.getOrderno(), cert.<Apply>getParcelableExtra("apply").getOrderno());
    }

    /** An event whose sign-up has ended, the user not signed up: the button says so and opens nothing. */
    @Test
    public void endedEventOffersNoSignUp() {
        BackendServer.start();
        SPUtils.saveUser(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"uid\":\"10001\"}", User.class));
        // Element 0 is the event with atid 2, whose sign-up has ended.
        Active ended = RestNetDataSource.getActiveList(2, 10).toBlocking().first().get(0);
        assertEquals(2, ended.getAtid());
        Activity activity = Robolectric.buildActivity(ActiveDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActiveDetailActivity.class).putExtra("data", ended)).setup().get();
        Waits.until("the button", () -> text(activity, R.id.tv_active_apply).equals("报名已结束"));
        activity.findViewById(R.id.tv_active_apply).performClick();
        // Tapping the ended button starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

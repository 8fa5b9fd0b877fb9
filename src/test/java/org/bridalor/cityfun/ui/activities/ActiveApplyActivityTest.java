/*
 * A Robolectric test of the event sign-up form against the test backend. With a stored user and an
 * event passed as "active", it fills the name, phone and WeChat id and commits. It expects the
 * format error dialog for one WeChat id. For an accepted one, it expects the backend's order to
 * open WXPayEntryActivity with matching order and sign-up parcelables.
 */
package org.bridalor.cityfun.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.ActiveOrderInfo;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.wxapi.WXPayEntryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActiveApplyActivityTest {

    private static String latestDialogText() {
        // An empty string means no dialog has been shown yet. A dismissed dialog's text is still
        // returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : Waits.texts(dialog.getWindow().getDecorView()).toString();
    }

    /** The WeChat id check, then the sign-up goes to the backend (https) and its order opens the payment screen. */
    @Test
    public void signUpChecksTheWeChatIdThenPays() {
        BackendServer.start();
        // Only the uid is set. That is the user the form signs up.
        SPUtils.saveUser(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"uid\":\"10001\"}", User.class));
        // The event has status 0 and 2 places left, so the form allows the sign-up.
        Active active = new Gson().fromJson("{\"atid\":3,\"title\":\"周末烘焙课\",\"status\":0,\"surpcount\":2}", Active.class);
        Activity activity = Robolectric.buildActivity(ActiveApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActiveApplyActivity.class).putExtra("active", active)).setup().get();
        ((EditText) activity.findViewById(R.id.et_active_apply_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_active_apply_phone)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.et_active_apply_weixin)).setText("9city_fun");
        activity.findViewById(R.id.tv_active_apply_commit).performClick();
        // The id "9city_fun" must be refused before anything is sent, with the error shown in a
        // dialog.
        assertTrue(latestDialogText(), latestDialogText().contains("微信号格式不正确"));

        ((EditText) activity.findViewById(R.id.et_active_apply_weixin)).setText("city_fun-01");
        activity.findViewById(R.id.tv_active_apply_commit).performClick();
        // peek waits without consuming the intent, so that getNextStartedActivity below still gets
        // it.
        Waits.until("the payment screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        ActiveOrderInfo order = pay.getParcelableExtra("orderInfo");
        assertEquals("wxcityfun0001", order.getPayinfo().getAppid());
        Apply apply = pay.getParcelableExtra("apply");
        // The sign-up handed to the payment screen carries the same order number as the order.
        assertEquals(order.getOrderno(), apply.getOrderno());
        // The backend recorded the WeChat id exactly as typed in the "wxcode" field of the apply
        // request.
        assertEquals("city_fun-01", BackendServer.posted("cityfunapi/activity/apply").get(0).get("wxcode"));
    }
}

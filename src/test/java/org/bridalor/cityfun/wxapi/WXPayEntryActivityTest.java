/*
 * Drives WXPayEntryActivity as it receives a WeChat Pay order for an event sign-up, with and
 * without the WeChat package installed. startPay builds the order, event and sign-up parcelables
 * in the shape of the backend's apply answer. The test instance then subscribes on RxBus to the
 * pay tag and feeds the activity a successful PayResp by hand. It checks that exactly one paid
 * user is posted and that the screen finishes into ActiveCertActivity carrying the sign-up.
 */
package org.bridalor.cityfun.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.ActiveOrderInfo;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.ui.activities.ActiveCertActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Users posted on the pay tag while this instance is registered on the bus.
     */
    private final List<User> paid = new ArrayList<>();

    @Subscribe(tags = {@Tag("pay")})
    public void onPay(User user) {
        paid.add(user);
    }

    /** Started as ActiveApplyActivity starts it after the backend made the order. */
    private static Activity startPay(boolean weixinInstalled) {
        Application app = RuntimeEnvironment.getApplication();
        // Installing a package named com.tencent.mm lets the screen find WeChat; without it, the
        // pay tap shows the not-installed dialog.
        if (weixinInstalled) {
            PackageInfo weixin = new PackageInfo();
            weixin.packageName = "com.tencent.mm";
            shadowOf(app.getPackageManager()).installPackage(weixin);
        }
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        // The order has the backend's apply shape: an orderno plus the payinfo fields that its
        // paySign signs.
        bundle.putParcelable("orderInfo", gson.fromJson("{\"orderno\":\"A1001\",\"payinfo\":{\"appid\":\"wx1\","
                + "\"partnerid\":\"p1\",\"prepayid\":\"pre1\",\"noncestr\":\"n1\",\"package\":\"Sign=WXPay\","
                + "\"timestamp\":1700000000,\"sign\":\"S1\"}}", ActiveOrderInfo.class));
        bundle.putParcelable("active", gson.fromJson("{\"atid\":7,\"title\":\"城市定向赛\",\"cost\":\"50\",\"unit\":\"元\"}", Active.class));
        Apply apply = new Apply();
        // The sign-up's number, 2, must reach the certificate screen unchanged.
        apply.setNumber("2");
        bundle.putParcelable("apply", apply);
        return Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(app, WXPayEntryActivity.class).putExtras(bundle)).setup().get();
    }

    @Test
    public void unpaidShowsTheFailureAndPaidOpensTheCertificate() {
        Activity activity = startPay(true);
        assertTrue(Waits.texts(activity.findViewById(android.R.id.content)).contains("城市定向赛"));
        activity.findViewById(R.id.tv_active_pay_commit).performClick();
        // Before any PayResp arrives, the pay tap ends in a dialog that says 支付失败.
        Waits.until("the pay answer", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Waits.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付失败"));

        // The instance is registered only around the response and unregistered in finally, so a
        // failure does not leave it subscribed to the bus.
        RxBus.get().register(this);
        try {
            PayResp resp = new PayResp();
            // errCode 0 is WeChat's success code, and it must lead to exactly one pay event.
            resp.errCode = 0;
            ((WXPayEntryActivity) activity).onResp(resp);
            Waits.until("the pay event", () -> paid.size() == 1);
        } finally {
            RxBus.get().unregister(this);
        }
        Waits.until("the certificate", activity::isFinishing);
        // After finishing, the screen has started ActiveCertActivity with the Apply it was given.
        Intent cert = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActiveCertActivity.class.getName(), cert.getComponent().getClassName());
        assertEquals("2", ((Apply) cert.getParcelableExtra("apply")).getNumber());
    }

    @Test
    public void withoutWeixinNoPayIsAsked() {
        Activity activity = startPay(false);
        activity.findViewById(R.id.tv_active_pay_commit).performClick();
        assertTrue(Waits.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抱歉，您尚未安装微信"));
    }
}

package org.bridalor.cityfun.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActiveApplyActivityTest {

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : Waits.texts(dialog.getWindow().getDecorView()).toString();
    }

    /** The WeChat id check, then the sign-up goes out (the event server, https only, is out of the stand-in's reach). */
    @Test
    public void signUpChecksTheWeChatIdThenSends() {
        SPUtils.saveUser(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"uid\":\"10001\"}", User.class));
        Active active = new Gson().fromJson("{\"atid\":7,\"title\":\"城市定向赛\",\"status\":0,\"surpcount\":5}", Active.class);
        Activity activity = Robolectric.buildActivity(ActiveApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActiveApplyActivity.class).putExtra("active", active)).setup().get();
        ((EditText) activity.findViewById(R.id.et_active_apply_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_active_apply_phone)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.et_active_apply_weixin)).setText("9city_fun");
        activity.findViewById(R.id.tv_active_apply_commit).performClick();
        assertTrue(latestDialogText(), latestDialogText().contains("微信号格式不正确"));

        ((EditText) activity.findViewById(R.id.et_active_apply_weixin)).setText("city_fun-01");
        activity.findViewById(R.id.tv_active_apply_commit).performClick();
        Waits.until("the sign-up answer", () -> latestDialogText().contains("网络错误，请稍后重试"));
    }
}

/*
 * A Robolectric test of the certificate screen. The event and the sign-up are passed as parcelable
 * extras. All texts under the content view are collected and checked for the title, time, place,
 * name, headcount and order number, plus an order time formatted from the stored seconds. Tapping
 * the back arrow must finish the screen.
 */
package org.bridalor.cityfun.ui.activities;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.Apply;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActiveCertActivityTest {

    @Test
    public void certificateShowsTheEventAndTheSignUp() {
        Active active = new Gson().fromJson("{\"atid\":7,\"title\":\"城市定向赛\",\"showtime\":\"12月20日 09:00\","
                + "\"addr\":\"人民广场\",\"status\":0,\"surpcount\":5}", Active.class);
        Apply apply = new Apply();
        apply.setUsername("张三");
        apply.setNumber("2");
        apply.setOrderno("A1001");
        // The sign-up time is stored as a string of epoch seconds.
        apply.setStime("1700000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveCertActivity.class)
                .putExtra("active", active).putExtra("apply", apply);
        Activity activity = Robolectric.buildActivity(ActiveCertActivity.class, intent).setup().get();

        // Waits.texts collects the text of every TextView under the content view, so each expected
        // label is matched exactly.
        List<String> texts = Waits.texts(activity.findViewById(android.R.id.content));
        for (String s : new String[]{"活动参与凭证", "城市定向赛", "12月20日 09:00", "人民广场", "姓名：张三",
                "报名人数：2人", "订单编号：A1001"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        // The order time is formatted in the default time zone, where these seconds fall on one of
        // two days. Either day is accepted, with any hour and minute.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("订单时间：2023-11-1[45] \\d\\d:\\d\\d")));
        activity.findViewById(R.id.iv_title_arrow).performClick();
        // The back arrow calls finish, so the activity reports finishing at once.
        assertTrue(activity.isFinishing());
    }
}

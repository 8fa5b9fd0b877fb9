/*
 * Opens the topic list for category 2, named 兴趣, and waits for its two topics, each shown with its
 * subscription state. It then sends the subscription broadcast a topic page sends and checks that
 * only the matching row changes. Finally it checks that tapping a row opens the topic page with
 * that topic's id.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.ui.activity.zhuanti.RZhuanTiActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhuantiTypeInfoV2ActivityTest {

    @Test
    public void showsACategorysTopicsWithTheirSubscriptionAndFollowsSubscriptions() {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuantiTypeInfoV2Activity.class)
                .putExtra("id", 2).putExtra("typeName", "兴趣");
        ZhuantiTypeInfoV2Activity a = Robolectric.buildActivity(ZhuantiTypeInfoV2Activity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.mListView);
        // The RecyclerView fills only after the backend answers, so the test waits until it has
        // two children.
        Waits.until("the topics", () -> list.getChildCount() == 2);
        // subList(1, 6) skips the window's first text and keeps the title followed by each row's
        // name and state.
        assertEquals(Arrays.asList("兴趣", "科技", "未订阅", "文化", "未订阅"), Waits.texts(a.getWindow().getDecorView()).subList(1, 6));

        // a topic page subscribes to 科技
        a.sendBroadcast(new Intent("com.ours.weizhi.ZHUANTI_ORDER").putExtra("isorder", 1).putExtra("zhuantiID", 4));
        // isorder 1 for zhuantiID 4 must turn only the 科技 row to 已订阅. The wait reads the list's
        // own texts, which leave out the title.
        Waits.until("the new state", () -> Waits.texts(list).equals(Arrays.asList("科技", "已订阅", "文化", "未订阅")));

        list.getChildAt(1).performClick();
        Intent topic = shadowOf(a).getNextStartedActivity();
        assertEquals(RZhuanTiActivity.class.getName(), topic.getComponent().getClassName());
        // The second row, 文化, opens RZhuanTiActivity with typeid 5.
        assertEquals(5, topic.getIntExtra("typeid", 0));
    }
}

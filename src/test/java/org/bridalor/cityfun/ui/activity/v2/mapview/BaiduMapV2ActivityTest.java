/*
 * Opens the map activity with an address extra and checks its title bar only: the title 位置 and the
 * 导航 label. A click on top_linear3 must leave the activity open, while top_linear1 finishes it.
 */
package org.bridalor.cityfun.ui.activity.v2.mapview;

import android.content.Intent;
import android.widget.TextView;

import org.bridalor.cityfun.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapV2ActivityTest {

    /** Its map and navigation were never written: it shows the place's title bar and goes back. */
    @Test
    public void showsItsTitleBarAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapV2Activity.class).putExtra("addressStr", "世界之窗");
        BaiduMapV2Activity a = Robolectric.buildActivity(BaiduMapV2Activity.class, intent).setup().get();
        assertEquals("位置", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        assertEquals("导航", ((TextView) a.findViewById(R.id.top_text)).getText().toString());
        // top_linear3 is clicked first to show that it does nothing that finishes the activity,
        // before top_linear1 does.
        a.findViewById(R.id.top_linear3).performClick();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.top_linear1).performClick();
        assertTrue(a.isFinishing());
    }
}

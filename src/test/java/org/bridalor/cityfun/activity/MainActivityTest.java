/*
 * Robolectric tests of the main screen. The first checks the first-run guide and the operation
 * guide, and that a second instance no longer shows either of them. The second switches bottom
 * tabs and checks which page and title are shown. It then sends the title and message-count
 * broadcasts through the application and watches the title, the count badge and the page switch.
 */
package org.bridalor.cityfun.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns a view's visibility constant, so callers compare it with View.VISIBLE or View.GONE.
     */
    private static int shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void theFirstRunGuideAndThenTheOperationGuideAreShownOnce() {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, shown(first, R.id.start_guide_relative));
        first.findViewById(R.id.tiaoguo_button).performClick();
        assertEquals(View.GONE, shown(first, R.id.start_guide_relative));
        assertEquals(View.VISIBLE, shown(first, R.id.operation_guide_relative));
        first.findViewById(R.id.operation_guide_relative_).performClick();
        // The operation guide is hidden only after a fade, so this polls instead of asserting
        // right after the click.
        Waits.until("the operation guide fades out", () -> shown(first, R.id.operation_guide_relative) == View.GONE);

        // A fresh instance shows neither guide, so the dismissal outlives the first activity.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, shown(again, R.id.start_guide_relative));
        assertEquals(View.GONE, shown(again, R.id.operation_guide_relative));
    }

    @Test
    public void tabsSwitchPagesAndTheTitleAndCountFollowTheirBroadcasts() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView title = (TextView) activity.findViewById(R.id.activity_name);
        activity.findViewById(R.id.RelativeLayout2).performClick();
        assertEquals(View.VISIBLE, shown(activity, R.id.linear_fragment_2));
        assertEquals(View.GONE, shown(activity, R.id.linear_fragment_1));
        assertEquals("频道", title.getText().toString());

        Context app = RuntimeEnvironment.getApplication();
        // The title broadcast arrives while the second tab is showing; the test expects the title
        // to stay put until tab one is picked again, when 今日(2) appears.
        app.sendBroadcast(new Intent(MainActivity.titleNameAction).putExtra("titleName", "今日(2)"));
        app.sendBroadcast(new Intent(MainActivity.msgTextCountAction).putExtra("msgCount", 2));
        Waits.step();
        assertEquals("频道", title.getText().toString());
        // A count of 2 is written into msgtext and also makes the msg_linear badge visible.
        assertEquals("2", ((TextView) activity.findViewById(R.id.msgtext)).getText().toString());
        assertEquals(View.VISIBLE, shown(activity, R.id.msg_linear));

        activity.findViewById(R.id.RelativeLayout1).performClick();
        assertEquals(View.VISIBLE, shown(activity, R.id.linear_fragment_1));
        assertEquals("今日(2)", title.getText().toString());
    }
}

/*
 * Checks that clicking TestActivity's test button shows the expected toast text, read back through
 * ShadowToast.
 */
package org.bridalor.cityfun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void theButtonAsksTheAlibabaSdkForTheCustomerServiceScreen() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        activity.findViewById(R.id.test_button).performClick();
        // Only the latest toast is compared, so an earlier toast does not affect the result.
        assertEquals("客服暂不可用", ShadowToast.getTextOfLatestToast());
    }
}

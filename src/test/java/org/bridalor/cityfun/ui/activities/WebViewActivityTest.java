/*
 * Checks that IntentUtil.loadUrl builds an intent that WebViewActivity can be started from. The
 * activity must show the given title in its title bar and load the given URL in its WebView. A
 * plain Activity serves only as the caller.
 */
package org.bridalor.cityfun.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.utils.IntentUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.bridalor.cityfun.ui.activities.DetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheUrlUnderItsTitle() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.loadUrl(from, "http://www.site.example/index/ptiaokuan", "用户协议");
        // The intent is taken from the caller's shadow, not actually started, and handed to a
        // WebViewActivity built here. getLastLoadedUrl comes from Robolectric's WebView shadow,
        // which records the URL without fetching it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", text(activity, R.id.tv_title_name));
        assertEquals("http://www.site.example/index/ptiaokuan",
                shadowOf((WebView) activity.findViewById(R.id.web_view_activity_page)).getLastLoadedUrl());
    }
}

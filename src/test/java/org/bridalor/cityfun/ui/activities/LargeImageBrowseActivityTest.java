/*
 * Tests for LargeImageBrowseActivity, started with the current image URL, its index and the whole
 * URL array, as the article page starts it. The tests check the pager and its "n/m" indicator, the
 * loading of each page's image from the backend, saving the shown image to external storage, and
 * what happens when the backend is down. The open helper builds the screen; the page helper finds
 * a pager page by its fragment's "url" argument, so tests can wait for a page's load state.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import backend.BackendServer;

import java.io.File;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.bridalor.cityfun.ui.activities.DetailActivityTest.click;
import static org.bridalor.cityfun.ui.activities.DetailActivityTest.latestHint;
import static org.bridalor.cityfun.ui.activities.DetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LargeImageBrowseActivityTest {
    /**
     * Three images: open(i) shows index i, and the indicator reads i + 1 over 3.
     */
    private static final String[] IMAGES = {"http://www.newsapp.example/img/m1001.png",
            "http://www.newsapp.example/img/m1001b.png", "http://www.newsapp.example/img/m1001c.png"};

    /** Started as the article page's image link starts it. */
    private static LargeImageBrowseActivity open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeImageBrowseActivity.class)
                .putExtra("current_image_url", IMAGES[index]).putExtra("image_index", index).putExtra("image_urls", IMAGES);
        return Robolectric.buildActivity(LargeImageBrowseActivity.class, intent).setup().get();
    }

    /** The view of the page showing url, once made. */
    private static View page(LargeImageBrowseActivity a, String url) {
        // The fragment list can hold null entries, hence the check.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && url.equals(f.getArguments().getString("url"))) return f.getView();
        }
        // Null until the pager has created that page's fragment, which is why callers check for
        // null inside their waits.
        return null;
    }

    /** The tap guard lapses after each test too, so that the next test's first tap counts. */
    @After
    public void afterTest() {
        Waits.tapGuardLapses();
    }

    @Test
    public void swipesThroughTheImagesAndSavesTheShownOne() {
        BackendServer.start();
        LargeImageBrowseActivity a = open(1);
        ViewPager pager = (ViewPager) a.findViewById(R.id.large_image_browse_view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Opened at index 1, so the pager starts on the second page and the indicator reads "2/3".
        assertEquals("2/3", text(a, R.id.indicator));
        // The shown page loads its image from the backend.
        Waits.until("the image", () -> {
            View page = page(a, IMAGES[1]);
            // A page counts as loaded when its progress bar is gone and the zoom view holds a
            // drawable.
            return page != null && page.findViewById(R.id.pb_large_image_loading).getVisibility() == View.GONE
                    && ((ImageView) page.findViewById(R.id.iv_zoom_image)).getDrawable() != null;
        });
        pager.setCurrentItem(2);
        // The step lets the page change reach the indicator before it is read.
        Waits.step();
        assertEquals("3/3", text(a, R.id.indicator));

        // Save acts on the page now shown, index 2.
        click(a.findViewById(R.id.img_right_save));
        Waits.until("the save", () -> "已保存".equals(latestHint()));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast is taken to be the media scan for the saved file, whose URI gives
        // its path.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(Uri.parse(scan.getDataString()).getPath());
        // The file must sit directly in the "citydaily" folder of external storage and be
        // non-empty.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "citydaily"), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aDoubleTapOnAnImageThatFailedToLoadIsTakenQuietly() {
        // The server is stopped before the screen opens, so the image load fails; it is restarted
        // in finally.
        BackendServer.stop();
        try {
            // One no other case has loaded, so that no cache holds it.
            String url = "http://www.newsapp.example/img/m1002.png";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeImageBrowseActivity.class)
                    .putExtra("current_image_url", url).putExtra("image_index", 0).putExtra("image_urls", new String[]{url});
            LargeImageBrowseActivity a = Robolectric.buildActivity(LargeImageBrowseActivity.class, intent).setup().get();
            Waits.until("the load failure", () -> page(a, url) != null
                    && page(a, url).findViewById(R.id.tv_loading_failed).getVisibility() == View.VISIBLE);
            View image = page(a, url).findViewById(R.id.iv_zoom_image);
            long t = SystemClock.uptimeMillis();
            // Two down/up pairs 100 ms apart, each held 50 ms, all sharing the same down time,
            // form a double tap on an image that has no bitmap.
            for (long at : new long[]{t, t + 100}) {
                image.dispatchTouchEvent(MotionEvent.obtain(t, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
                image.dispatchTouchEvent(MotionEvent.obtain(t, at + 50, MotionEvent.ACTION_UP, 50, 50, 0));
            }
            Waits.step();
            // The indicator still reading "1/1" after the step shows the screen survived the
            // double tap.
            assertEquals("1/1", text(a, R.id.indicator));
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void withoutTheServerThePageAndTheSaveFail() {
        BackendServer.stop();
        try {
            LargeImageBrowseActivity a = open(0);
            // The page tells that its image could not be loaded.
            Waits.until("the load failure", () -> page(a, IMAGES[0]) != null
                    && page(a, IMAGES[0]).findViewById(R.id.tv_loading_failed).getVisibility() == View.VISIBLE);
            // Saving an image that never loaded shows the failure hint instead of writing a file.
            click(a.findViewById(R.id.img_right_save));
            Waits.until("the failure", () -> "保存失败".equals(latestHint()));
        } finally {
            BackendServer.start();
        }
    }
}

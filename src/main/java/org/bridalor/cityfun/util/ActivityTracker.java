/*
 * Keeps screen metrics in static fields that each init or add call overwrites, so they describe
 * the last caller's screen. density starts at 1, so dpToPx gives usable numbers before any call.
 */
package org.bridalor.cityfun.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size and density of the screen last shown, read by layouts and the guide's touch
 * regions.
 */
public class ActivityTracker {
    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1;

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /** A newly opened screen: same as init. */
    public static void add(Activity activity) {
        init(activity);
    }

    public static int dpToPx(float dp) {
        // Adds 0.5 before truncating, to round to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5, giving 5.
        return (int) (dp * density + 0.5f);
    }
}

/*
 * Caches the display's pixel size and density in static fields and converts dp to pixels.
 */
package org.bridalor.cityfun.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels and dp conversion; init reads them from the display. */
public final class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Stays 1 until init runs, so dip2px then returns dp rounded; the width and height stay 0
     * until then.
     */
    private static float density = 1f;

    private ScreenUtil() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncation rounds to nearest: 10dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }
}

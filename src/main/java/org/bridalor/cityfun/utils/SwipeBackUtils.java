/*
 * Makes a swipe-back activity translucent; below API 30 the call is skipped and the window is left
 * as it is.
 */
package org.bridalor.cityfun.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Window helpers for the swipe-back screens.
 */
public class SwipeBackUtils {

    /**
     * Lets the activity underneath show while this one slides away.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
    }
}

/*
 * Thin wrapper over android.util.Log.
 */
package org.bridalor.cityfun.utils;

import android.util.Log;

/**
 * Log 工具类，默认 tag 为 "cityfun"
 */
public final class LogUtil {
    private static final String TAG = "cityfun";

    private LogUtil() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", as Log itself does not accept null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

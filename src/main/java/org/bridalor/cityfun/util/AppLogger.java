/*
 * Writes info and debug logs under one static tag. Until init runs the tag is a fixed default;
 * after that it is the package name. log and info make the same call.
 */
package org.bridalor.cityfun.util;

import android.content.Context;
import android.util.Log;

/**
 * The oldest generation's log, tagged with the app's package.
 */
public class AppLogger {
    private static String tag = "weizhi";

    public static void init(Context context) {
        tag = context.getPackageName();
    }

    public static void log(String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(tag, msg);
    }
}

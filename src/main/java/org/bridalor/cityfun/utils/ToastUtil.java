/*
 * Shows toasts through one shared Toast that is created with the application context on first use
 * and reused on every later call, so a new message replaces the current text instead of queuing
 * another toast. Because the Toast is built only once, later calls cannot change its duration:
 * showLong after showShort still uses the short duration, and show ignores its duration argument.
 * hideToast cancels the shared instance but keeps the reference, so later show calls go through
 * setText and show on that same object.
 */
package org.bridalor.cityfun.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtil {

    /**
     * Shared by every show method; null until the first call.
     */
    private static Toast currentToast;

    /**
     * 显示一条短时间的Toast
     *
     * @param context
     * @param text
     */
    public static void showShort(Context context, CharSequence text) {
        if (currentToast == null) {
            // The application context is used so this static field does not hold on to an
            // Activity.
            currentToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            currentToast.setText(text);
        }
        currentToast.show();
    }

    public static void showShort(Context context, int resId) {
        if (currentToast == null) {
            currentToast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        } else {
            // In this overload resId is looked up as a string resource.
            currentToast.setText(resId);
        }
        currentToast.show();
    }

    /**
     * 显示一条长时间的Toast
     *
     * @param context
     * @param text
     */
    public static void showLong(Context context, CharSequence text) {
        if (currentToast == null) {
            currentToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        } else {
            currentToast.setText(text);
        }
        currentToast.show();
    }

    public static void showLong(Context context, int resId) {
        if (currentToast == null) {
            currentToast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
        } else {
            currentToast.setText(resId);
        }
        currentToast.show();
    }

    /**
     * 显示自定义的Toast
     *
     * @param context
     * @param text
     * @param duration
     */
    public static void show(Context context, CharSequence text, int duration) {
        if (currentToast == null) {
            currentToast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            currentToast.setText(text);
        }
        currentToast.show();
    }


    /**
     * 隐藏正在show的Toast
     */
    public static void hideToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
    }
}

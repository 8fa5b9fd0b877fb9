/*
 * Global click throttle: a click within 500 ms of the last accepted click counts as fast.
 */
package org.bridalor.cityfun.utils;

public class FastClickUtil {

    private static long lastClickTime;

    /**
     * Synchronized because one static timestamp is shared by all callers.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the window: clicks at 1000, 1300 and 1600 ms give false, true,
        // false, since 1600 - 1000 = 600.
        lastClickTime = time;
        return false;
    }

}

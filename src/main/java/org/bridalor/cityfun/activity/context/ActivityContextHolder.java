/*
 * Singleton holding one Context: it is null until init runs, and a later init replaces it.
 */
package org.bridalor.cityfun.activity.context;

import android.content.Context;

/**
 * Holds the application context for the oldest generation's screens.
 */
public class ActivityContextHolder {
    private static final ActivityContextHolder INSTANCE = new ActivityContextHolder();
    private Context context;

    public static ActivityContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}

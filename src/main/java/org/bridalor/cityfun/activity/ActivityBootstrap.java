/*
 * Static list of activities held through weak references, so a registered screen can still be
 * collected. exit finishes every live one that is not already finishing and then empties the list.
 */
package org.bridalor.cityfun.activity;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of the two older generations: each base class registers its activity when it
 * is created, and exit finishes every one still open.
 */
public final class ActivityBootstrap {
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();

    private ActivityBootstrap() {
    }

    public static void bootstrap(Activity activity) {
        ACTIVITIES.add(new WeakReference<>(activity));
    }

    public static void exit(Context context) {
        for (WeakReference<Activity> ref : ACTIVITIES) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) a.finish();
        }
        // Cleared references are dropped only here, so the list keeps growing until exit is
        // called.
        ACTIVITIES.clear();
    }
}

/*
 * Finishes the activity it was built with on any click. The clicked view is ignored, so one
 * instance can serve several views.
 */
package org.bridalor.cityfun.activity.notification;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back: closes the screen.
 */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

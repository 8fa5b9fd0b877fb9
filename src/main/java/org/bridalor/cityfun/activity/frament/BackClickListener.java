/*
 * Finishes whichever activity it was built with, so any screen can reuse it for its back button.
 */
package org.bridalor.cityfun.activity.frament;

import android.app.Activity;
import android.view.View;

/** The title bar's back closes the screen. */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

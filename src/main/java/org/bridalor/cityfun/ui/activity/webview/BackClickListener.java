/*
 * Finishes the host on each tap; it takes any Activity, so every web screen can use it.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button.
 */
class BackClickListener implements View.OnClickListener {
    private final Activity host;

    BackClickListener(Activity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}

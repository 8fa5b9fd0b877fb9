/*
 * Finishes the activity given at construction, so any view it is set on acts as a back button.
 */
package org.bridalor.cityfun.activity.other;

import android.app.Activity;
import android.view.View;

/** Back: closes the screen. */
final class BackClickListener implements View.OnClickListener {
    private final Activity host;

    BackClickListener(Activity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}

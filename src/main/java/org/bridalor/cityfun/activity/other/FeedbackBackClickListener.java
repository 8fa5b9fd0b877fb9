/*
 * Click listener that stores the form's state through saveVars and only then finishes the form,
 * the same call order the swipe uses.
 */
package org.bridalor.cityfun.activity.other;

import android.view.View;

/** Back from the feedback form: the draft is kept. */
final class FeedbackBackClickListener implements View.OnClickListener {
    private final FeedbackFragment host;

    FeedbackBackClickListener(FeedbackFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.saveVars();
        host.finish();
    }
}

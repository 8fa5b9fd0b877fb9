/*
 * Keeps the parent's swipe test and replaces only back(); host is also held here as
 * FeedbackFragment, since the parent's Activity field has no saveVars.
 */
package org.bridalor.cityfun.activity.other;

/** A swipe to the right leaves the feedback form, keeping the draft. */
final class FeedbackGestureListener extends AboutGestureListener {
    private final FeedbackFragment host;

    FeedbackGestureListener(FeedbackFragment host) {
        super(host);
        this.host = host;
    }

    @Override
    void back() {
        host.saveVars();
        host.finish();
    }
}

/*
 * Passes the activity twice, filling both of the parent constructor's parameters with the same
 * object.
 */
package org.bridalor.cityfun.activity.webview;

/**
 * Opens the share chooser for the web message.
 */
class ShareClickListener extends org.bridalor.cityfun.activity.notification.ShareClickListener {
    ShareClickListener(MyWebViewFragmentActivity activity) {
        super(activity, activity);
    }
}

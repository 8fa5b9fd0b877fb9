/*
 * Adds nothing to the notification package's listener beyond narrowing the constructor to
 * MyWebViewFragmentActivity.
 */
package org.bridalor.cityfun.activity.webview;

/**
 * The title bar's back: closes the web message.
 */
class BackClickListener extends org.bridalor.cityfun.activity.notification.BackClickListener {
    BackClickListener(MyWebViewFragmentActivity activity) {
        super(activity);
    }
}

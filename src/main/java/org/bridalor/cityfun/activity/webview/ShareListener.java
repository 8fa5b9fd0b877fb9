/*
 * Adds nothing to the notification package's listener beyond narrowing the constructor to
 * MyWebViewFragmentActivity.
 */
package org.bridalor.cityfun.activity.webview;

/**
 * Tells the user how the web message's share ended.
 */
class ShareListener extends org.bridalor.cityfun.activity.notification.ShareListener {
    ShareListener(MyWebViewFragmentActivity activity) {
        super(activity);
    }
}

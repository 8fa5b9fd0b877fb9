/*
 * Timer threads run this task, but a WebView must be used on its UI thread, so destroy is posted
 * there through runOnUiThread.
 */
package org.bridalor.cityfun.activity.webview;

import java.util.TimerTask;

/**
 * Destroys the closed screen's web view on the main thread.
 */
class WebViewCleanupTask extends TimerTask {
    private final MyWebViewFragmentActivity activity;

    WebViewCleanupTask(MyWebViewFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> activity.webView.destroy());
    }
}

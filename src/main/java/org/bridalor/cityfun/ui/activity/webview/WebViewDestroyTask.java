/*
 * A TimerTask runs on the timer's own thread, so destroy is posted to the main looper. WebView
 * calls must come from the UI thread.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.TimerTask;

/**
 * Destroys a closed screen's web view, on the main thread, once its zoom controls are gone.
 */
class WebViewDestroyTask extends TimerTask {
    private final WebView webView;

    WebViewDestroyTask(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(webView::destroy);
    }
}

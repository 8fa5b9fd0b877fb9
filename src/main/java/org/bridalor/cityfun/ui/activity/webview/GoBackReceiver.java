/*
 * On every broadcast it gets, it moves the web view back one page if it has history, and otherwise
 * finishes the host.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.bridalor.cityfun.R;

/**
 * The page asks to go back: to the previous page of the web view, else out of the screen.
 */
class GoBackReceiver extends BroadcastReceiver {
    private final Activity host;

    GoBackReceiver(Activity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The view is looked up on each broadcast, so any host with R.id.webview works; a host
        // without one simply finishes.
        WebView webView = (WebView) host.findViewById(R.id.webview);
        if (webView != null && webView.canGoBack()) webView.goBack();
        else host.finish();
    }
}

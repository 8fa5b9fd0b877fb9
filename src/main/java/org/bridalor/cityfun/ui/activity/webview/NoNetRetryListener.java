/*
 * Calls the article screen's loadContent only when NetworkUtil.isNetworkAvailable reports a
 * network. Otherwise the tap is ignored and the offline picture stays.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.view.View;

import org.bridalor.cityfun.util.NetworkUtil;

/**
 * The offline picture's retry button: loads the article once the network is back.
 */
class NoNetRetryListener implements View.OnClickListener {
    private final MyWebViewMessageUrlActivity host;

    NoNetRetryListener(MyWebViewMessageUrlActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(host)) host.loadContent();
    }
}

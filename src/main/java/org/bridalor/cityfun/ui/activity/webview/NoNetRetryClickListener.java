/*
 * Calls the host's loadContent only when NetworkUtil.isAvailable reports a network. Otherwise the
 * tap does nothing and the offline picture stays up.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.view.View;

import org.bridalor.cityfun.util.NetworkUtil;

/**
 * The offline picture's retry button: loads the page once the network is back.
 */
class NoNetRetryClickListener implements View.OnClickListener {
    private final MyWebViewMessageUrlAboutActivity host;

    NoNetRetryClickListener(MyWebViewMessageUrlAboutActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isAvailable(host)) host.loadContent();
    }
}

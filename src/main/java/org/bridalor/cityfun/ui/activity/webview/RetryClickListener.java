/*
 * Hides the tapped view, then reloads the host's R.id.webview. If the reload fails again, the
 * host's showError can make the error text visible once more.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.bridalor.cityfun.R;

/**
 * The error text: hides itself and loads the page again.
 */
class RetryClickListener implements View.OnClickListener {
    private final Activity host;

    RetryClickListener(Activity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        ((WebView) host.findViewById(R.id.webview)).reload();
    }
}

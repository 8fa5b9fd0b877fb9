/*
 * Asks the article screen for its share popup, passing a fixed title, 1, 0 and the url the screen
 * holds at tap time.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.view.View;

/**
 * The share button: opens the share panel.
 */
class LinearBClickListener implements View.OnClickListener {
    private final MyWebViewMessageUrlActivity host;

    LinearBClickListener(MyWebViewMessageUrlActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.showSharePopup("分享", 1, 0, host.url);
    }
}

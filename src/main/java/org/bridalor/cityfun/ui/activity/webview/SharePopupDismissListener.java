/*
 * Runs whenever the article's share popup closes, however it was closed, and turns the screen's
 * mask off.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.widget.PopupWindow;

/**
 * The share panel closed: the screen is no longer dimmed.
 */
class SharePopupDismissListener implements PopupWindow.OnDismissListener {
    private final MyWebViewMessageUrlActivity host;

    SharePopupDismissListener(MyWebViewMessageUrlActivity host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        host.showMask(false);
    }
}

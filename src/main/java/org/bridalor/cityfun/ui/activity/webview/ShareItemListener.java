/*
 * Each share button gets its own instance holding a text type and a target number. A tap closes
 * the article's share popup, then passes both to host.share.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.view.View;

/**
 * One target of the article's share panel (1 QQ ... 7 e-mail, 8 the system chooser).
 */
class ShareItemListener implements View.OnClickListener {
    private final MyWebViewMessageUrlActivity host;
    private final int textType;
    private final int target;

    ShareItemListener(MyWebViewMessageUrlActivity host, int textType, int target) {
        this.host = host;
        this.textType = textType;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before sharing starts, so it is not left over the share screen.
        host.sharePopup.dismiss();
        host.share(textType, target);
    }
}

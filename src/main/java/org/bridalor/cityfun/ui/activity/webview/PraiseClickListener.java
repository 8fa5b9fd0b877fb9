/*
 * Sends a like request for the host's article through CommentApi; this listener has no path that
 * removes a like.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.view.View;

import org.bridalor.cityfun.net.api.CommentApi;

/**
 * The like button: likes the article once.
 */
class PraiseClickListener implements View.OnClickListener {
    private final MyWebViewMessageUrlActivity host;

    PraiseClickListener(MyWebViewMessageUrlActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Ignored while statusInfo is null or once the praise status is 1, so an article already
        // liked is not sent again.
        if (host.statusInfo != null && host.statusInfo.getPraiseStatus() != 1) {
            new CommentApi().praiseBlogDay(host, host.blogDay.getDocId());
        }
    }
}

/*
 * When signed out, a tap opens the login screen. When signed in, it asks CommentApi to flip the
 * article's favourite state, using host.statusInfo and host.blogDay.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.content.Intent;
import android.view.View;

import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.ui.activity.v2.user.UserLoginActivity;

/**
 * The favourite button: signed in, adds the article to the favourites or takes it out.
 */
class CollectClickListener implements View.OnClickListener {
    private final MyWebViewMessageUrlActivity host;

    CollectClickListener(MyWebViewMessageUrlActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (WeiZhiApplication.currentUser == null) {
            host.startActivity(new Intent(host, UserLoginActivity.class));
        } else if (host.statusInfo != null) {
            // The flag is true unless the collect status is exactly 1, so 0 or any other value
            // counts as not yet collected.
            new CommentApi().collectBlogDay(host, host.blogDay.getDocId(), host.statusInfo.getCollectStatus() != 1);
        }
    }
}

/*
 * Shows a short toast for every share result, whatever the platform. Unlike the settings version,
 * it does not check whether the host is still shown.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.bridalor.cityfun.share.IShareListener;

/**
 * Tells the user how a share ended.
 */
class ShareResultCallback implements IShareListener {
    private final Activity host;

    ShareResultCallback(Activity host) {
        this.host = host;
    }

    @Override
    public void shareFinished(SHARE_MEDIA platform, boolean isOK) {
        Toast.makeText(host, isOK ? "分享成功" : "分享取消", Toast.LENGTH_SHORT).show();
    }
}

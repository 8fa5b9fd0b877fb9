/*
 * Shows a short toast when a share ends: the success text when isOK is true, the cancel text
 * otherwise.
 */
package org.bridalor.cityfun.activity.frament;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.bridalor.cityfun.share.IShareListener;

/** Tells how a channel's share went. */
class ShareResultCallback implements IShareListener {
    private final Activity activity;

    ShareResultCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void shareFinished(SHARE_MEDIA platform, boolean isOK) {
        Toast.makeText(activity, isOK ? "分享成功" : "分享取消", Toast.LENGTH_SHORT).show();
    }
}

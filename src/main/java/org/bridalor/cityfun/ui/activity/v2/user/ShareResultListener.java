/*
 * Gets each share's outcome from the share module and shows a two-second toast only while the
 * settings screen is resumed. The platform argument is not used.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.bridalor.cityfun.share.IShareListener;
import org.bridalor.cityfun.ui.view.MessageToast;

/** Tells how a share from the settings screen ended, while the screen is shown. */
final class ShareResultListener implements IShareListener {
    private final SettingActivity host;

    ShareResultListener(SettingActivity host) {
        this.host = host;
    }

    @Override
    public void shareFinished(SHARE_MEDIA platform, boolean isOK) {
        // Every false result shows the cancel text.
        if (host.isPageResumed()) MessageToast.makeText(host, isOK ? "分享成功" : "分享取消", 2000).show();
    }
}

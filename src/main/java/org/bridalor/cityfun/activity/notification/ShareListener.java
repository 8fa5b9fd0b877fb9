/*
 * Shows the success text when isOK is true and the cancel text otherwise, whatever the platform.
 * The toast uses the context given at construction.
 */
package org.bridalor.cityfun.activity.notification;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.bridalor.cityfun.share.IShareListener;

/**
 * Tells the user how a share ended.
 */
public class ShareListener implements IShareListener {
    private final Context context;

    public ShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void shareFinished(SHARE_MEDIA platform, boolean isOK) {
        Toast.makeText(context, isOK ? "分享成功" : "分享取消", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Finishes the cache clearing once the clearing work sends a message. Every message, whatever its
 * what, closes the helper dialog and reads the cache size again.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.os.Handler;
import android.os.Message;

import org.bridalor.cityfun.util.CacheUtils;
import org.bridalor.cityfun.ui.view.MessageToast;

/** Ends the cache clearing on the settings screen: the new size, and a word when the screen is shown. */
final class SettingHandler extends Handler {
    private final SettingActivity host;

    SettingHandler(SettingActivity host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        host.helper.dismiss();
        host.cacheSizeText.setText(CacheUtils.getCacheSize(host));
        // When the screen is not resumed the toast is skipped, but the size label is still
        // updated.
        if (host.isPageResumed()) MessageToast.makeText(host, "缓存已清除", 2000).show();
    }
}

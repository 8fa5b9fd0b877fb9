/*
 * On every message, whatever its what value, hands the host's current topic list to its adapter.
 * Nothing happens while either the adapter or the list is still null.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the screen's topics again after they changed.
 */
class ZhuantiTypeHandler extends Handler {
    private final ZhuantiTypeInfoV2Activity host;

    ZhuantiTypeHandler(ZhuantiTypeInfoV2Activity host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (host.adapter != null && host.zhuantiTypes != null) host.adapter.setData(host.zhuantiTypes);
    }
}

/*
 * Copies a subscription change into the host's topic list: every type whose id equals the
 * zhuantiID extra gets the isorder extra as its order, and duplicates are all updated. A missing
 * extra defaults to 0, and afterwards the host's handler is messaged to redraw the list.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.bridalor.cityfun.ui.bean.ChannelType;

/**
 * Follows subscriptions made elsewhere: the topic zhuantiID now has the state isorder.
 */
class ZhuantiOrderReceiver extends BroadcastReceiver {
    private final ZhuantiTypeInfoV2Activity host;

    ZhuantiOrderReceiver(ZhuantiTypeInfoV2Activity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("zhuantiID", 0);
        for (ChannelType type : host.zhuantiTypes) {
            if (type.getId() == id) type.setOrder(intent.getIntExtra("isorder", 0));
        }
        host.handler.sendEmptyMessage(0);
    }
}

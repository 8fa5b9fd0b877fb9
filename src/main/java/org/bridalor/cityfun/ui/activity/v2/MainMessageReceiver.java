/*
 * Turns each broadcast it receives into one refreshZhuantiTabs call on the main screen: 0 when the
 * intent carries noUpdate=true, and 1 otherwise, including when the extra is missing.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** News of topics, messages or the daily article: the main screen's tabs refresh, unless the sender asks not to. */
final class MainMessageReceiver extends BroadcastReceiver {
    private final V2MainActivity host;

    MainMessageReceiver(V2MainActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.refreshZhuantiTabs(intent.getBooleanExtra("noUpdate", false) ? 0 : 1);
    }
}

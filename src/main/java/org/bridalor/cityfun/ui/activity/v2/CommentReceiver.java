/*
 * Receives broadcasts for the comment screen, but the constructor and onReceive both ignore their
 * arguments, so a received intent changes nothing.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The comment screen's receiver. The screen never registers it, so it hears nothing.
 */
class CommentReceiver extends BroadcastReceiver {
    CommentReceiver(CommentV2Activity host) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

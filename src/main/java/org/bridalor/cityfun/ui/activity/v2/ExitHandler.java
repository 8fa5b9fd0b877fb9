/*
 * Clears the main screen's backPressed flag for any message it handles and ignores the message's
 * content; the main screen decides when such a message is sent.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.os.Handler;
import android.os.Message;

/** Ends the main screen's two-second window for a second Back. */
final class ExitHandler extends Handler {
    private final V2MainActivity host;

    ExitHandler(V2MainActivity host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        host.backPressed = false;
    }
}

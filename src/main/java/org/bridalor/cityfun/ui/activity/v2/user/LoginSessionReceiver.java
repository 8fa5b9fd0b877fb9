package org.bridalor.cityfun.ui.activity.v2.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A sign-in finished on another screen, which opened the user centre: the sign-in screen closes. */
final class LoginSessionReceiver extends BroadcastReceiver {
    private final UserLoginActivity host;

    LoginSessionReceiver(UserLoginActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.finish();
    }
}

/*
 * Closes the host sign-in screen for every broadcast it receives. Only for the LOGIN_SESS action
 * does it first start the user centre; for any other action the sender has already opened it.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A sign-in finished: the phone one on another screen, which opened the user centre, or a WeChat/QQ
 * one (LOGIN_SESS), for which the user centre opens here; the sign-in screen closes.
 */
final class LoginSessionReceiver extends BroadcastReceiver {
    private final UserLoginActivity host;

    LoginSessionReceiver(UserLoginActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.ours.weizhi.LOGIN_SESS".equals(intent.getAction())) host.startActivity(new Intent(host, UserInfoActivity.class));
        host.finish();
    }
}

/*
 * On message 0, starts the main screen and, for launch type 3, NotificationActivity on top of it.
 * It then finishes the welcome screen so that back does not return to it. The launch type and
 * param are read from WelComeActivity's static fields, which must be set before the message
 * arrives.
 */
package org.bridalor.cityfun;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.bridalor.cityfun.activity.MainActivity;
import org.bridalor.cityfun.activity.notification.NotificationActivity;

/**
 * Message 0 leaves the welcome screen for the screen the launch type calls for: the main screen,
 * on its channel tab for 2, with the message whose key is the param over it for 3.
 */
class WelcomeHandler extends Handler {
    private final WelComeActivity activity;

    WelcomeHandler(WelComeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        Intent main = new Intent(activity, MainActivity.class);
        // todayISdata is 1 only for launch type 2; every other type passes 0.
        main.putExtra("todayISdata", WelComeActivity.launchType == 2 ? 1 : 0);
        activity.startActivity(main);
        String param = WelComeActivity.launchParam;
        if (WelComeActivity.launchType == 3 && param != null) {
            activity.startActivity(new Intent(activity, NotificationActivity.class).setAction(param));
        }
        activity.finish();
    }
}

/*
 * On tap, runs ChannelSubscribeTask with the activity, the listener, a title and the fixed
 * arguments 1, 3 and "0,0". The listener receives the target that was picked. The package-private
 * constructor lets NotificationActivity act as both the activity and the listener.
 */
package org.bridalor.cityfun.activity.notification;

import android.app.Activity;
import android.view.View;

import org.bridalor.cityfun.activity.share.ChannelActionListener;
import org.bridalor.cityfun.activity.share.ChannelSubscribeTask;

/**
 * Opens the share chooser; the target picked goes to the screen's ChannelActionListener.
 */
public class ShareClickListener implements View.OnClickListener {
    private final Activity activity;
    private final ChannelActionListener listener;

    public ShareClickListener(Activity activity, ChannelActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    ShareClickListener(NotificationActivity activity) {
        this(activity, activity);
    }

    @Override
    public void onClick(View v) {
        new ChannelSubscribeTask().execute(activity, listener, "分享", 1, 3, "0,0");
    }
}

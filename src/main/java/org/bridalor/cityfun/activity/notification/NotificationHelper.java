/*
 * Shows one system notification per pushed message on a single shared channel, and keeps a static
 * flag saying whether any of its notifications may be on screen. Both public show methods build a
 * PendingIntent under the given id and hand it to show. show re-creates the channel, attaches a
 * delete broadcast for this app's package and posts the notification under that id. refresh
 * cancels them all and clears the flag. A message notification starts NotificationActivity with
 * the action "channelId_msgId", while a top notification starts the app's launch activity.
 */
package org.bridalor.cityfun.activity.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.receiver.ChannelInfoContextReceiver;

/**
 * The notifications of pushed messages: a message opens its page (NotificationActivity, the
 * action is its key), a top message opens the app; clearing one is told to
 * ChannelInfoContextReceiver.
 */
public class NotificationHelper {
    private static final NotificationHelper INSTANCE = new NotificationHelper();
    /**
     * Channel id shared by every notification; on Android 8 and later a notification posted to a
     * channel that does not exist is not shown, which is why show calls init first.
     */
    private static final String CHANNEL = "weizhi";
    /**
     * Set by show and cleared in this class only by refresh; being public and static, other code
     * reads it without the instance.
     */
    public static boolean notificationShowing = false;

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    /** Makes the notification channel (Android 8 and later). */
    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            manager(context).createNotificationChannel(
                    new NotificationChannel(CHANNEL, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** The app is in front again: its notifications are cleared. */
    public static void refresh(Context context) {
        manager(context).cancelAll();
        notificationShowing = false;
    }

    public void showMessageNotification(String title, String content, Context context, String icon, int channelId,
                                        int msgId, int id, boolean sound) {
        // Action keyed by channel and message, e.g. channel 1100000001 and msg 77 give
        // "1100000001_77"; the explicit class name makes the intent reach NotificationActivity
        // whatever the action says.
        Intent open = new Intent(channelId + "_" + msgId)
                .setClassName(context, "org.bridalor.cityfun.activity.notification.NotificationActivity");
        // Request code and notification id are both id, so a later message shown under the same id
        // replaces the earlier notification and its saved intent.
        show(context, title, content, PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE), sound, id);
    }

    public void showTopNotification(String title, String content, Context context, String icon, int channelId,
                                    int type, boolean sound, int id) {
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        show(context, title, content, PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE), sound, id);
    }

    private static void show(Context context, String title, String content, PendingIntent open, boolean sound, int id) {
        // Runs init on every show, so a notification posted before application setup still has its
        // channel; re-creating an existing channel does not reset the user's settings for it.
        init(context);
        // setPackage limits the delete broadcast to this app's receivers; request code 0 serves
        // every notification, and the intent carries no per-message data, so it only tells that
        // some notification was cleared.
        Intent deleted = new Intent(ChannelInfoContextReceiver.notificationDeletedAction).setPackage(context.getPackageName());
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        // setAutoCancel removes the notification once its content intent is tapped.
        builder.setSmallIcon(R.mipmap.logo).setContentTitle(title).setContentText(content).setAutoCancel(true)
                .setContentIntent(open)
                .setDeleteIntent(PendingIntent.getBroadcast(context, 0, deleted, PendingIntent.FLAG_IMMUTABLE));
        if (sound) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        manager(context).notify(id, builder.build());
        notificationShowing = true;
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

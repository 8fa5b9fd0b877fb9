/*
 * Posts push messages as system notifications: each instance fixes a context and an id, so posting
 * again through the same instance replaces its earlier notification, while clearAll removes every
 * notification of the app. On Android 8.0 and later the notification is moved into the "push"
 * channel before it is posted.
 */
package org.bridalor.cityfun.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 推送消息的系统通知，每个实例对应一个通知 id
 */
public class NotifyUtil {
    private static final String CHANNEL = "push";
    private final Context context;
    private final int id;

    public NotifyUtil(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    /**
     * 普通多行文本通知，点击后打开 pendingIntent 并自动消失
     */
    public void notify_normail_moreline(PendingIntent pendingIntent, int smallIcon, String ticker, String title,
                                        String content, boolean sound, boolean vibrate, boolean lights) {
        // Flags combine bitwise: sound and lights without vibration give DEFAULT_SOUND |
        // DEFAULT_LIGHTS, 1 | 4 = 5.
        int defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0)
                | (lights ? Notification.DEFAULT_LIGHTS : 0);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .build();
        NotificationManager manager = manager(context);
        if (Build.VERSION.SDK_INT >= 26) {
            // 8.0 起通知必须属于某个渠道
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            // recoverBuilder rebuilds a platform builder from the built notification, because this
            // NotificationCompat.Builder is constructed without a channel id.
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(CHANNEL).build();
        }
        manager.notify(id, notification);
    }

    /**
     * 清除本应用的全部通知
     */
    public static void clearAll(Context context) {
        manager(context).cancelAll();
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

/*
 * Builds and posts a notification for a BlogDay through a custom RemoteViews layout that holds an
 * optional image, the title and the description. Tapping the notification opens MainActivity
 * through a TaskStackBuilder, so Back follows the declared parent stack. Every call posts under
 * the same fixed id, so a newer notification replaces the one already shown instead of adding
 * another.
 */
package org.bridalor.cityfun.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.ui.activities.MainActivity;

public class NotificationUtil {
    /**
     * Passed to notify on every call; reposting under this id replaces the notification already
     * shown.
     */
    private static int notificationId = 888;

    private static int alternateNotificationId = 999;


    public static void showPushNotification(Context context, BlogDay mBlogDay, Bitmap bitmap) {
        LogUtil.d("TAG", "showPushNotification" + mBlogDay.getDay() + (bitmap == null));
        //实例化NotificationCompat.Builder
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);
        // 设置通知的自定义RemoteViews
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_push);
        // A null bitmap is accepted; the image view then keeps whatever the layout itself sets.
        if (bitmap != null)
            notificationView.setImageViewBitmap(R.id.image, bitmap);
        notificationView.setTextViewText(R.id.title, mBlogDay.getTitle());
        notificationView.setTextViewText(R.id.content, mBlogDay.getDescription());

        notifyBuilder.setSmallIcon(R.mipmap.logo);
        notifyBuilder.setContent(notificationView);

        // The notification is removed once the user taps it.
        notifyBuilder.setAutoCancel(true);
        Intent intent = new Intent(context, MainActivity.class);
        // 构建stackBuilder
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        //Adds the back stack
        stackBuilder.addParentStack(MainActivity.class);
        // 添加intent到stackBuilder
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and
        // refresh its extras, rather than creating a new one each time.
        PendingIntent pi = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyBuilder.setContentIntent(pi);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notifyBuilder.build());
    }
}

/*
 * Downloads a page on the AsyncTask worker through ReceiverJiGuang.download, then on the main
 * thread broadcasts and notifies only when bytes came back and the receiver held a daily article.
 * The BlogDay and the application context are captured at construction, so later changes on the
 * receiver do not reach a running task.
 */
package org.bridalor.cityfun.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.notification.NotificationHelper;
import org.bridalor.cityfun.ui.activity.webview.MyWebViewMessageUrlActivity;
import org.bridalor.cityfun.ui.bean.BlogDay;

/**
 * Fetches the pushed daily article's page; once it can be read, tells the app (BLOGDAY_UPDATE_DATA)
 * and shows a notification that opens the article.
 */
class DayBlogFetchTask extends AsyncTask<String, Void, byte[]> {
    private final ReceiverJiGuang receiver;
    private final BlogDay blogDay;
    private final Context context;

    DayBlogFetchTask(ReceiverJiGuang receiver, String url) {
        this.receiver = receiver;
        // Read once here; when it is null, onPostExecute does nothing.
        this.blogDay = receiver.dayBlog;
        // The application context outlives the receiver's context, so the task can still use it
        // when it finishes.
        this.context = receiver.context.getApplicationContext();
    }

    @Override
    protected byte[] doInBackground(String... urls) {
        try {
            // Only the first URL given to execute is fetched.
            return receiver.download(urls[0]);
        } catch (IOException e) {
            // A failed download becomes null, which onPostExecute treats as no result.
            return null;
        }
    }

    @Override
    protected void onPostExecute(byte[] page) {
        if (page == null || blogDay == null) return;
        // setPackage limits the broadcast to this app's own receivers.
        context.sendBroadcast(new Intent("org.bridalor.cityfun.BLOGDAY_UPDATE_DATA").setPackage(context.getPackageName()));
        NotificationHelper.init(context);
        // With the doc id as its action, each article's intent differs from the others when
        // Android compares PendingIntents.
        Intent open = new Intent(context, MyWebViewMessageUrlActivity.class).setAction(blogDay.getDocId())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The constructor taking a channel id exists from API 26; older systems use the plain
        // builder.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, "weizhi") : new Notification.Builder(context);
        // The mid is both the request code and the notification id, so a later push for the same
        // article replaces its notification, and FLAG_UPDATE_CURRENT refreshes the intent's
        // extras.
        builder.setSmallIcon(R.mipmap.logo).setContentTitle(blogDay.getTitle()).setContentText(blogDay.getDescription())
                .setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, blogDay.getMid(), open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(blogDay.getMid(), builder.build());
    }
}

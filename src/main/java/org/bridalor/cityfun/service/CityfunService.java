/*
 * Keeps a foreground service running. onCreate posts its notification, each start schedules a
 * repeating alarm that starts the service again, and onDestroy starts it once more.
 */
package org.bridalor.cityfun.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import org.bridalor.cityfun.R;

public class CityfunService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The content intent points back at this service, so tapping the notification starts it
        // again.
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name))
                .setContentIntent(PendingIntent.getService(this,0,new Intent(this,CityfunService.class),PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        startForeground(0,notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //开启闹钟，每隔一段时间唤醒自己
        Intent alarmIntent = new Intent(getApplicationContext(), CityfunService.class);

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every start, so
        // setting the alarm replaces the earlier one instead of adding another.
        PendingIntent pi = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC fires by wall-clock time without waking the device. The first trigger is immediate,
        // and the system may shift later ones around the fifteen-minute interval.
        manager.setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pi);
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        Intent localIntent = new Intent();
        localIntent.setClass(this, CityfunService.class); //销毁时重新启动Service
        this.startService(localIntent);
        super.onDestroy();
    }
}

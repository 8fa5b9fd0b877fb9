/*
 * Does no work of its own: START_STICKY asks the system to restart it after it is killed, and
 * onBind offers no binding.
 */
package org.bridalor.cityfun;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The keep-alive daemon's service of its first process (see App.createDaemonConfigurations).
 */
public class Service1 extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

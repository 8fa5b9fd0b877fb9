// Stands in for keepalivelib's second-process service: it only keeps that process alive.
package com.ly.keepalivelib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Service2 extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

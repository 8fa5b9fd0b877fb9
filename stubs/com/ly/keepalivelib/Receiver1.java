// Stands in for keepalivelib's first-process receiver: it only gives the daemon process a component to start.
package com.ly.keepalivelib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

// Stands in for keepalivelib's second-process receiver: it only gives the daemon process a component to start.
package com.ly.keepalivelib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

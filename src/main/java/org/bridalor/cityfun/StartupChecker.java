/*
 * Looks at the active network once and only warns, never stopping the start.
 */
package org.bridalor.cityfun;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Tells at start when there is no network.
 */
class StartupChecker {
    void check(Activity activity) {
        NetworkInfo info = ((ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null; one that exists but is not connected also counts as
        // offline.
        if (info == null || !info.isConnected()) {
            Toast.makeText(activity, "网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }
}

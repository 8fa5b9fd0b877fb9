/*
 * Tells whether the currently active network is connected, using ConnectivityManager.
 */
package org.bridalor.cityfun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * 当前活动网络是否处于已连接状态
     */
    public static boolean isConnectedByState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null with no network, which counts as not connected; a network
        // still connecting is not CONNECTED either.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;
    }
}

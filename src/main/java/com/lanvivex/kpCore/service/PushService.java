/*
 * Once the service is created, onCreate gives the native library the market id, a small JSON
 * description of the app and device, and the device identity. It then asks HttpGetIp for the push
 * address, with itself as the callback. Both getIpStr and httpError end in startLink, so the link
 * starts whether or not the lookup succeeds. onDestroy stops the link.
 */
package com.lanvivex.kpCore.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lanvivex.kpCore.ObserverMgr;
import com.lanvivex.kpCore.WeizhiJni;
import com.lanvivex.kpCore.util.AppSettingUtils;
import com.lanvivex.kpCore.util.HttpGetIp;
import com.lanvivex.kpCore.util.URLStaticValue;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps the push link: asks the server for the push server's address (the built-in one when that
 * fails) and starts the link through the native library with the device identity.
 */
public class PushService extends Service implements HttpGetIp.OnGetIpInterface {
    /**
     * Set in onCreate and left set by onDestroy. DataNotificationManager reads it to reach
     * ObserverMgr, so it is null until the service has been created once.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Creates ObserverMgr with this service's context before the link is started.
        ObserverMgr.getInstace(this);
        WeizhiJni jni = WeizhiJni.get();
        jni.SetMarketID(1);
        jni.SetVersionInformation(versionInformation());
        jni.SetIdentity(AppSettingUtils.getInstance().getDeviceIdentity());
        new HttpGetIp(this).getTcpIp(this);
    }

    private String versionInformation() {
        try {
            return new JSONObject()
                    .put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName)
                    .put("model", Build.MODEL)
                    .put("release", Build.VERSION.RELEASE).toString();
        } catch (Exception e) {
            // Any failure here, such as the package lookup, yields an empty JSON object so that
            // onCreate carries on.
            return "{}";
        }
    }

    @Override
    public void getIpStr(ArrayList<String> ipArraylist, ArrayList<Integer> port) {
        // An empty host list is handled like a failed request, so the built-in address is used.
        // Otherwise only the first host and the first port are taken.
        if (ipArraylist.isEmpty()) {
            httpError(0, "");
        } else {
            startLink(ipArraylist.get(0), port.get(0));
        }
    }

    @Override
    public void httpError(int code, String message) {
        startLink(URLStaticValue.TCP_IP_STRING, URLStaticValue.TCP_PORT_STRING);
    }

    private void startLink(String host, int port) {
        WeizhiJni.get().StartService(host, AppSettingUtils.getInstance().getDeviceIdentity(), port, "",
                WeizhiJni.DevType.DevAndroid.getValue());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and so restarts the link.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        WeizhiJni.get().StopService();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

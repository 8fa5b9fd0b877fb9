/*
 * Sends the platform, the UMENG_CHANNEL metadata and the installed version name, passed through
 * Base64Util.encrypt, to the update endpoint on an IO thread. The answer is handled on the main
 * thread. A newer server version opens a forced or optional dialog, and confirming it starts
 * UpdateService with the download url. The listener hears 1, 2 or 3 as each check ends.
 */
package org.bridalor.cityfun.updateapk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.service.UpdateService;
import org.bridalor.cityfun.utils.Base64Util;
import org.bridalor.cityfun.utils.ChannelUtil;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for a newer version of the app and offers it; a forced update must be taken,
 * and while it downloads the update state is 0.
 */
public final class UpdateChecker {
    private static final UpdateChecker INSTANCE = new UpdateChecker();
    /**
     * Static, so one value is shared by all callers. It stays 1 until a download starts.
     */
    private static int state = 1;
    /**
     * Holds one listener at a time: a new one replaces the old, and null means no results are
     * reported.
     */
    private UpdateListener listener;

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /** 0 while a forced update downloads, else 1. */
    public static int getUpdateState(Context context) {
        return state;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name is then sent and compared like any other version string.
            return "";
        }
    }

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void check(Context context) {
        String version = getVersionName(context);
        RestNet.checkAppUpdate("android", ChannelUtil.getMetaData("UMENG_CHANNEL"), Base64Util.encrypt(version), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    boolean newer;
                    try {
                        // A compareVersion result above 0 means the server's version is newer. Any
                        // exception from it counts as not newer, so a bad version string gives
                        // result 2 rather than 3.
                        newer = StringUtils.compareVersion(info.getVersion(), version) > 0;
                    } catch (Exception e) {
                        newer = false;
                    }
                    // The listener is told before any dialog shows, even when no dialog follows.
                    if (listener != null) listener.onUpdateResult(newer ? 1 : 2);
                    if (!newer) return;
                    String title = "发现新版本 v" + info.getVersion();
                    if (info.isForce()) {
                        // A forced update sets state 0 when its download starts; an optional one
                        // sets it back to 1.
                        DialogUtils.showCheckedUpdateForce(context, title, info.getDesc(), () -> download(context, info.getUrl(), 0));
                    } else {
                        DialogUtils.showCheckedUpdate(context, title, info.getDesc(), () -> download(context, info.getUrl(), 1));
                    }
                }, e -> {
                    if (listener != null) listener.onUpdateResult(3);
                });
    }

    private static void download(Context context, String url, int newState) {
        state = newState;
        context.startService(new Intent(context, UpdateService.class).putExtra("url", url));
    }
}

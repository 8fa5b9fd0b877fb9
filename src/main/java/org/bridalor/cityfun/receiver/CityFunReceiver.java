/*
 * Reacts to system broadcasts. Boot, unlock and ringer-mode changes start CityfunService, and
 * connectivity changes are posted on RxBus. A finished download is handed to the package installer
 * when it is the update download recorded in the default SharedPreferences.
 */
package org.bridalor.cityfun.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.hwangjr.rxbus.RxBus;

import org.bridalor.cityfun.service.CityfunService;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;

public class CityFunReceiver extends BroadcastReceiver {
    static final String userPresentAction = Intent.ACTION_USER_PRESENT;
    static final String ringerModeChangedAction = AudioManager.RINGER_MODE_CHANGED_ACTION;
    static final String bootCompletedAction = Intent.ACTION_BOOT_COMPLETED;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(action);

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_USER_PRESENT.equals(action)
                || ringerModeChangedAction.equals(action)) {
            context.startService(new Intent(context, CityfunService.class));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            LogUtil.d(action + "         " + NetworkUtils.isConnectedByState(context));
            // The posted value is the negation of isConnectedByState, so subscribers to the
            // net_changed tag receive true when the device has no connection.
            RxBus.get().post("net_changed", !NetworkUtils.isConnectedByState(context));
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // Defaults to -1 when the broadcast has no download id extra.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            installDownloadedApk(context, downloadApkId);
        }
    }

    private void installDownloadedApk(Context context, long downloadApkId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        //判断是否是更新安装包的下载
        long updateApkId = sp.getLong("download_apk_id", -1);
        if (downloadApkId == updateApkId) {
            DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadApkId);
            // getUriForDownloadedFile returns null when the download did not succeed, so that case
            // is only logged.
            if (downloadFileUri != null) {
                install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                // The receiver's context is not an activity, so starting the installer needs a new
                // task.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            } else {
                LogUtil.d("下载失败");
            }
        }
    }
}

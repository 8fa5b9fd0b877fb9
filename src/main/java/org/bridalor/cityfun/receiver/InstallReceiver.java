/*
 * Reacts to two broadcasts. Connectivity changes are re-posted on RxBus, and a finished download
 * launches the package installer, but only for the download whose id is stored in default shared
 * preferences under "download_apk_id". openDownloadedApk does the id check, resolves the file
 * through DownloadManager and starts the install activity.
 */
package org.bridalor.cityfun.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.hwangjr.rxbus.RxBus;

import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(action);
        // Connectivity changes are published on the bus under the "net_changed" tag as true when
        // the network is disconnected, as CityFunReceiver posts them.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
            RxBus.get().post("net_changed", !NetworkUtils.isConnectedByState(context));
        else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // -1 stands for a missing id; openDownloadedApk compares it against the stored id,
            // whose own default is also -1.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            openDownloadedApk(context, downloadId);
        }
    }

    /**
     * 打开已下载完成的 apk
     *
     * @param downloadId apk 对应的 downloadId
     */
    private void openDownloadedApk(Context context, long downloadId) {
        //对比下载id，找到自己下载的apk
        long refId = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("download_apk_id", -1L);
        // Completions of any other download reach this receiver too and stop here.
        if (downloadId != refId) {
            return;
        }

        try {
            //打开新版本安装程序
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // DownloadManager returns null here when the download did not finish successfully,
            // which is the case logged as failed.
            Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
            if (downloadFileUri != null) {
                install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                // Needed because the activity is started from a receiver Context rather than from
                // an Activity.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            } else {
                LogUtil.d("下载失败");
            }
        } catch (Exception e) {
            // Errors such as no app handling the package type are only logged, and nothing
            // retries.
            LogUtil.d(e.toString());
        }
    }

}

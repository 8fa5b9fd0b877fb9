/*
 * Asks the server for the latest version on an io thread and handles the answer on the main
 * thread, stopping when the activity is destroyed. The server version is stored whether or not it
 * is newer, then compared with the installed version name; a newer one opens a normal or forced
 * dialog whose confirm starts UpdateService with the download url.
 */
package org.bridalor.cityfun.utils;

import android.content.Intent;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.bridalor.cityfun.bean.UpdateAppInfo;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.service.UpdateService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 检查新版本：服务器版本存入 app_sp/update_app（设置页据此提示），比本地新时弹出更新对话框
 * （强制更新不可取消），确认后由 UpdateService 下载安装。
 */
public final class UpdateAppUtils {
    private UpdateAppUtils() {
    }

    public interface OnCheckedListener {
        /**
         * 检查结束（无论成败）时回调
         */
        void onChecked();
    }

    /**
     * @param qid      渠道号
     * @param ver      Base64 编码的本地版本名
     * @param parcha   客户端类型参数
     * @param listener 为 null 时静默检查；否则是用户手动检查，结束时回调并提示已是最新或失败
     */
    public static void checkUpdate(final RxAppCompatActivity activity, String qid, String ver, int parcha,
                                   final OnCheckedListener listener) {
        RestNet.checkAppUpdate("android", qid, ver, parcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<UpdateAppInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(info -> {
                    // The listener hears first, before any toast or dialog, on success and on
                    // failure alike.
                    if (listener != null) listener.onChecked();
                    if (info != null && info.getVersion() != null) {
                        SPUtils.putString(activity, SPUtils.FILE_APP, SPUtils.KEY_CHECKED_UPDATE_APP, info.getVersion());
                    }
                    // A null answer or a version that StringUtils cannot compare counts as not
                    // newer.
                    if (!isNewer(info)) {
                        if (listener != null) ToastUtil.showShort(activity, "当前已是最新版本");
                        return;
                    }
                    String title = "发现新版本 v" + info.getVersion();
                    DialogUtils.OnDownloadAppListener download = () ->
                            activity.startService(new Intent(activity, UpdateService.class).putExtra("url", info.getUrl()));
                    if (info.isForce()) {
                        DialogUtils.showCheckedUpdateForce(activity, title, info.getDesc(), download);
                    } else {
                        DialogUtils.showCheckedUpdate(activity, title, info.getDesc(), download);
                    }
                }, e -> {
                    // Errors reach the user only on a manual check; a silent check just logs.
                    LogUtil.d("checkUpdate " + e);
                    if (listener != null) {
                        listener.onChecked();
                        ToastUtil.showShort(activity, "检查更新失败");
                    }
                });
    }

    private static boolean isNewer(UpdateAppInfo info) {
        try {
            // A positive compareVersion result counts as newer; an exception from it, such as on
            // an odd version string, becomes false.
            return info != null && StringUtils.compareVersion(info.getVersion(), DeviceUtils.getVersionName()) > 0;
        } catch (Exception e) {
            return false;
        }
    }
}

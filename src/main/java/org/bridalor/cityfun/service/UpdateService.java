/*
 * Downloads an update APK from the url extra on a worker thread, shows its progress in a custom
 * notification, and installs it once the archive's package name and signers match this app. The
 * worker thread writes the cache file and posts numbered messages to UpdateHandler, which runs on
 * the looper of the thread that called onStartCommand. Message 3 redraws progress from the shared
 * lastProgress field. Message 2 cancels the notification, starts the installer and stops the
 * service.
 */
package org.bridalor.cityfun.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.utils.ToastUtil;

public class UpdateService extends Service {
    private File apkFile = null;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Checked before each buffered write; when set, the loop stops and the partial file is deleted
     * instead of installed.
     */
    private boolean cancelled = false;
    /**
     * Written by the download thread and read by the handler when it draws the bar, so the
     * displayed percent comes from here, not from the message object.
     */
    private int lastProgress = 0;
    /**
     * The same id is used for every notify and cancel, so progress updates keep replacing one
     * notification.
     */
    private int notificationId = 1234;
    private RemoteViews progressView;

    private UpdateHandler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no url to fetch, so the service stops itself.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //设置Notification相关属性
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = "城会玩更新";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;

        progressView = new RemoteViews(getPackageName(), R.layout.notification_update);
        notification.contentView = progressView;

        // Bound to the calling thread's looper, which is the main thread for a started service, so
        // messages posted by the download thread are handled there.
        handler = new UpdateHandler(Looper.myLooper(), this);

        // Sending message 3 while lastProgress is still 0 shows the notification at 0% before any
        // bytes arrive.
        Message msg = handler.obtainMessage(3, 0);
        handler.sendMessage(msg);
        downloadApk(intent.getStringExtra("url"));

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class UpdateHandler extends Handler {
        private Context context;

        public UpdateHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        ToastUtil.showShort(context, msg.obj.toString());
                        break;
                    case 2:
                        // Reset so that a later download in the same instance counts from 0 again.
                        lastProgress = 0;
                        notificationManager.cancel(notificationId);
                        installApk((File) msg.obj, context);
                        UpdateService.this.stopSelf();
                        break;
                    case 3:
                        progressView.setTextViewText(R.id.notification_progress_index, "已下载" + lastProgress + "%");
                        // The maximum is 100, so lastProgress is a percentage.
                        progressView.setProgressBar(R.id.notification_progressbar, 100, lastProgress, false);
                        notification.contentView = progressView;
                        notificationManager.notify(notificationId, notification);
                        break;
                    case 4://取消通知栏显示
                        notificationManager.cancel(notificationId);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    private void downloadApk(final String url) {

        new Thread() {
            @Override
            public void run() {
                try {
                    URL location = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) location.openConnection();
                    connection.setRequestMethod("GET");
                    // The 5000 ms limit applies to connecting; no read timeout is set here.
                    connection.setConnectTimeout(5000);
                    connection.connect();
                    /* 判断网络不好的情况 */
                    if (connection.getResponseCode() != 200) {
                        // A non-200 reply only prints a line, so no file is written and no install
                        // message is sent.
                        System.out.println("网络错误异常！!!!");
                    } else {
                        InputStream is = connection.getInputStream();
                        /* 获取文件大小 */
                        int length = connection.getContentLength();

                        if (is != null) {
                            notificationManager.notify(notificationId, notification);
                            /* 创建一个Apk缓存文件（应用私有的 cache 目录，别的应用改不了） */
                            apkFile = new File(getCacheDir(), "cityfun.apk");
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                            apkFile.createNewFile();
                            /*创建BufferedInputStream用来缓存下载情况*/
                            BufferedInputStream bis = new BufferedInputStream(is);
                            FileOutputStream fos = new FileOutputStream(apkFile);

                            BufferedOutputStream bos = new BufferedOutputStream(fos);

                            long total = 0;
                            byte[] buffer = new byte[1024];
                            int i;
                            while ((i = bis.read(buffer)) != -1) {
                                if (cancelled) {
                                    break;
                                }
                                bos.write(buffer, 0, i);
                                total += i;
                                // Percent of getContentLength, truncated: for example, 31744 of
                                // 1000000 bytes is 3.17, which becomes 3.
                                int index = (int) (((double) total / length) * 100);
                                //进度条每相隔3，更新progressbar
                                int div = index - lastProgress;
                                // With lastProgress at 0, that 3 gives a difference of 3 and a
                                // redraw. At a total of 72704 bytes the index is 7 and the
                                // difference is 4, so another redraw follows. The bar therefore
                                // moves in steps of at least three.
                                if (div >= 3) {
                                    lastProgress = index;
                                    // The handler does not read the index in obj; case 3 draws
                                    // lastProgress, which was just set to the same value.
                                    Message msg = handler.obtainMessage(3, index);
                                    handler.sendMessage(msg);
                                }
                            }
                            // Streams are flushed and closed only on the normal path, because an
                            // IOException jumps to the catch blocks below.
                            bos.flush();
                            bos.close();
                            fos.flush();
                            fos.close();
                            is.close();
                            bis.close();
                        }
                        // Message 2 carries the file, so the handler can check and install it on
                        // its own thread.
                        if (!cancelled) {
                            Message msg = handler.obtainMessage(2, apkFile);
                            handler.sendMessage(msg);
                        } else {
                            apkFile.delete();// 下载取消，删除apk
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void installApk(File apk, Context context) {
        // An APK that fails the signer check is deleted and nothing is installed.
        if (!isSignedLikeThisApp(apk, context)) {
            apk.delete();
            return;
        }
        //自动安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the service context has no activity task; the installer reads
        // the private file through the FileProvider's read grant.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        // The authority is the package name plus .fileprovider, and it must match the declared
        // FileProvider for the cache file to be exposed.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private boolean isSignedLikeThisApp(File apk, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // The archive must parse, carry at least one signature and declare this app's package name
        // before any signers are compared.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Signers are compared as sets, so order doesn't matter but both sides must hold the
            // same certificates. {A} against {A} passes, while {A} against {A, B} fails.
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If this package's own info cannot be found, the archive is rejected.
            return false;
        }
    }

}

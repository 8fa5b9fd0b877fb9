/*
 * Opens a web item link in the Taobao client by rewriting its scheme, starting from the page
 * recorded by init while it is still alive.
 */
package org.bridalor.cityfun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;

/**
 * 在淘宝客户端中打开商品链接（http(s) 换成 taobao 协议）
 */
public final class AppLinkUtil {
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    private AppLinkUtil() {
    }

    /**
     * 记下发起跳转的页面，之后的跳转从它启动
     */
    public static void init(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    public static void linkUrl(Context context, String url) {
        Activity activity = sActivity.get();
        // A collected or finishing page falls back to the passed context.
        Context from = activity != null && !activity.isFinishing() ? activity : context;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("^https?://", "taobao://")));
        // Starting an activity from a non-Activity context needs a new task.
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }
}

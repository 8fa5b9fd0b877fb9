/*
 * Reports whether other clients are installed by asking the PackageManager for each package name;
 * every public check goes through installed.
 */
package org.bridalor.cityfun.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断第三方客户端是否已安装
 */
public final class AppUtil {
    private AppUtil() {
    }

    public static boolean hasWeiXin(Context context) {
        return installed(context, "com.tencent.mm");
    }

    public static boolean hasQQ(Context context) {
        return installed(context, "com.tencent.mobileqq");
    }

    public static boolean hasTaoBao(Context context) {
        return installed(context, "com.taobao.taobao");
    }

    public static boolean hasTianMao(Context context) {
        return installed(context, "com.tmall.wireless");
    }

    public static boolean hasJD(Context context) {
        return installed(context, "com.jingdong.app.mall");
    }

    public static boolean hasBaiDuMap(Context context) {
        return installed(context, "com.baidu.BaiduMap");
    }

    public static boolean hasGaoDeMap(Context context) {
        return installed(context, "com.autonavi.minimap");
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which becomes false. From
     * Android 11 a package is only visible if the manifest declares it under queries; otherwise
     * the answer is also false.
     */
    private static boolean installed(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Probes the package manager for two navigation apps and stores the answer as a sum in a static
 * field. init must run before that field is read, or it stays 0.
 */
package org.bridalor.cityfun.activity.config;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which navigation apps the device has.
 */
public class MapAppConfig {
    private static final MapAppConfig INSTANCE = new MapAppConfig();
    /** 1 Baidu Map only, 2 AMap only, 3 both, 0 neither. */
    public static int mapAppType = 0;

    public static MapAppConfig getInstance() {
        return INSTANCE;
    }

    private static boolean installed(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void init(Context context) {
        // The first package adds 1 and the second adds 2, so the second alone gives 2 and both
        // give 3.
        mapAppType = (installed(context, "com.baidu.BaiduMap") ? 1 : 0) + (installed(context, "com.autonavi.minimap") ? 2 : 0);
    }
}

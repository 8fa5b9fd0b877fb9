/*
 * Gathers device and app facts: a generated install id kept in app preferences, display size and
 * density, the version name, the line number and whether any page is started.
 */
package org.bridalor.cityfun.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

import org.bridalor.cityfun.application.App;

/**
 * 设备相关工具类
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * 设备标识：首次调用时生成一个 UUID 存于 app_sp，之后一直沿用
     */
    public static String getUUID(Context context) {
        String uuid = SPUtils.getString(context, SPUtils.FILE_APP, SPUtils.KEY_UUID, null);
        // Generated only when nothing is stored, so the id stays the same until the preferences
        // are cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SPUtils.putString(context, SPUtils.FILE_APP, SPUtils.KEY_UUID, uuid);
        }
        return uuid;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5 truncates to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 本应用的版本名，取不到时为空串
     */
    public static String getVersionName() {
        App app = App.getInstance();
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 本机号码；无权限或无 SIM 卡时为空串
     */
    public static String getPhoneNumber(Context context) {
        try {
            // getLine1Number throws SecurityException without phone-state permission and may also
            // return null; both give an empty string.
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 是否有界面处于前台（App 记录的已启动 Activity 数大于 0）
     */
    public static boolean isAppVisible(Context context) {
        // The context is not used; the count comes from App.
        return App.getInstance().getActivityCount() > 0;
    }
}

/*
 * Reads one meta-data value of the application entry from the installed package info.
 */
package org.bridalor.cityfun.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.bridalor.cityfun.application.App;

/**
 * 读取 AndroidManifest 中 application 的 meta-data（如渠道号 UMENG_CHANNEL）
 */
public final class ChannelUtil {
    private ChannelUtil() {
    }

    /**
     * 取不到时返回空串
     */
    public static String getMetaData(String key) {
        App app = App.getInstance();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // The bundle is null when the manifest has no meta-data at all.
            Object value = data == null ? null : data.get(key);
            // toString covers values the manifest stores as numbers, such as a channel given as
            // digits.
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

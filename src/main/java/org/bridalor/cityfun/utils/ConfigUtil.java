/*
 * Runs startup initialization with the given application: the database through DBCore first, then
 * JPush.
 */
package org.bridalor.cityfun.utils;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import org.bridalor.cityfun.database.DBCore;

/**
 * 应用启动时的初始化：数据库、推送
 */
public final class ConfigUtil {
    private ConfigUtil() {
    }

    public static void init(Application application) {
        DBCore.init(application);
        JPushInterface.init(application);
    }
}

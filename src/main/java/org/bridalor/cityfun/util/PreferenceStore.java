/*
 * Stores string, int and long values in private SharedPreferences files named by each caller,
 * through one shared instance; each call looks the file up from the application context again.
 */
package org.bridalor.cityfun.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.bridalor.cityfun.application.WeiZhiApplication;

/**
 * Values kept in the app's preference files, named by the caller.
 */
public class PreferenceStore {
    /**
     * Created at class load, so getInstance needs no locking and never returns null.
     */
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(String file) {
        return WeiZhiApplication.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public void putString(String file, String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // following read already sees the value.
        prefs(file).edit().putString(key, value).apply();
    }

    public void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public int getInt(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    public void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }
}

/*
 * Persists one UserInfo as Gson JSON under the key "user" in the private preference file
 * "v2_user"; load turns it back into an object and clear removes it.
 */
package org.bridalor.cityfun.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.ui.model.UserInfo;

/** The signed-in user of the middle generation, kept across starts. */
public class UserStore {
    private static final String KEY = "user";

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return WeiZhiApplication.getInstance().getSharedPreferences("v2_user", 0);
    }

    public void save(UserInfo user) {
        prefs().edit().putString(KEY, new Gson().toJson(user)).apply();
    }

    public void saveUser(UserInfo user) {
        save(user);
    }

    /** The stored user, or null when none is signed in. */
    public UserInfo load() {
        String json = prefs().getString(KEY, null);
        // A missing key gives a null user without calling Gson.
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public void clear() {
        prefs().edit().remove(KEY).apply();
    }
}

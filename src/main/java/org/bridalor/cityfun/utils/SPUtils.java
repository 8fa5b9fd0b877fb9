/*
 * Wraps Android SharedPreferences in static typed getters and setters that each open a named file
 * in private mode. Objects are stored as Gson JSON encoded in Base64, and the logged-in user is
 * kept in FILE_USER under KEY_USER. Every write ends in EditorCompat.applyOrCommit, which uses
 * apply when the Editor has it and otherwise commit. contains and getAll look only at FILE_USER.
 */
package org.bridalor.cityfun.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.bridalor.cityfun.bean.User;

public class SPUtils {

    /**
     * FILE_USER is wiped as a whole by deleteUser, and FILE_TEMP by clearCache.
     */
    public static final String FILE_USER = "user_sp";
    public static final String FILE_APP = "app_sp";
    public static final String FILE_TEMP = "app_temp";

    public static final String KEY_USER = "user";
    public static final String KEY_UUID = "user_uuid";
    public static final String KEY_IS_RECEIVE_MSG = "is_receive_message";
    public static final String KEY_CURRENT_CITY = "current_city";
    public static final String KEY_LOCAL_CHANNEL_VERSION = "channel_version";
    public static final String KEY_LOCAL_MESSAGE_VERSION = "message_version";
    public static final String KEY_CHECKED_UPDATE_APP = "update_app";
    public static final String KEY_SYSTEM_TIME = "system_date";
    public static final String DOWNLOAD_APK_ID_PREFS = "download_apk_id";
    public static final String FIRST_OPEN = "first_open";

    public static final String DEFAULT_CITY_CODE = "0755";

    public static void putString(Context context, String filename, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // Each put opens its own editor for one key, so separate puts are separate writes.
        EditorCompat.applyOrCommit(editor);
    }

    public static String getString(Context context, String filename, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static void putInt(Context context, String filename, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        EditorCompat.applyOrCommit(editor);
    }

    public static int getInt(Context context, String filename, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * The value is a boxed Boolean, so passing null throws on unboxing. The same applies to the
     * default in getBoolean.
     */
    public static void putBoolean(Context context, String filename, String key, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        EditorCompat.applyOrCommit(editor);
    }

    public static boolean getBoolean(Context context, String filename, String key, Boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putLong(Context context, String filename, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        EditorCompat.applyOrCommit(editor);
    }

    public static long getLong(Context context, String filename, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Returns null when no user has been saved. A stored value Gson cannot read throws
     * IllegalArgumentException from getObject.
     */
    public static User getCurrentUser(Context context) {
        return getObject(context, FILE_USER, KEY_USER, User.class);
    }

    /**
     * Login state is simply whether a user object is stored; nothing else is checked.
     */
    public static boolean isLogin(Context context) {
        return getCurrentUser(context) != null;
    }

    public static void saveUser(Context context, User user) {
        putObject(context, FILE_USER, KEY_USER, user);
    }

    /**
     * Clears every key in FILE_USER, not only KEY_USER.
     */
    public static void deleteUser(Context context) {
        clear(context, FILE_USER);
    }

    public static void putObject(Context context, String filename, String key, Object object) {
        // The editor is opened before the argument checks. If a check throws, nothing is written,
        // because apply or commit is never reached.
        SharedPreferences.Editor editor = context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit();
        // if object is null
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }

        // if key is null or empty
        if (key == null || "".equals(key)) {
            throw new IllegalArgumentException("key is empty or null");
        }

        // convert string
        String objectStr = new Gson().toJson(object);

        // encode to Base64
        String objectVal = Base64.encodeToString(objectStr.getBytes(), Base64.DEFAULT);

        // The stored string is Base64 with DEFAULT flags, which can include line breaks. getObject
        // decodes it with the same flags.
        editor.putString(key, objectVal);
        LogUtil.d("putObject");
        EditorCompat.applyOrCommit(editor);
    }

    public static <T> T getObject(Context context, String filename, String key, Class<T> clazz) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // A missing key gives null, which getCurrentUser and isLogin read as "no user".
        String objectVal = sharedPreferences.getString(key, null);
        T object = null;
        if (objectVal != null) {
            // Logs the decoded JSON. This decode runs outside the try block below.
            LogUtil.d(new String(Base64.decode(objectVal.getBytes(), Base64.DEFAULT)));
            try {
                // Any Gson failure is rethrown as an IllegalArgumentException that names the key,
                // so a value stored for another class throws instead of returning null.
                object = new Gson().fromJson(new String(Base64.decode(objectVal.getBytes(), Base64.DEFAULT)), clazz);
            } catch (Exception e) {
                throw new IllegalArgumentException("Object storage with key " + key + " is instanceof other class");
            }
        }
        return object;
    }

    public static void remove(Context context, String filename, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCompat.applyOrCommit(editor);
    }

    public static void clear(Context context, String filename) {
        SharedPreferences.Editor editor = context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit();
        editor.clear();
        EditorCompat.applyOrCommit(editor);
    }

    public static void clearCache(Context context){
        clear(context, FILE_TEMP);
    }

    /**
     * The key is looked up only in FILE_USER, whatever file it was written to.
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(FILE_USER, Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILE_USER, Context.MODE_PRIVATE);
        return prefs.getAll();
    }

    /**
     * Uses Editor.apply() when it exists, else falls back to commit().
     */
    private static class EditorCompat {
        /**
         * Resolved once, when the class loads. It is null when Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            Method method = null;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) { /* ignored */ }
            return method;
        }

        /**
         * apply updates memory at once and writes to disk in the background, while commit writes
         * synchronously.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) { /* ignored */
            } catch (IllegalAccessException e) { /* ignored */
            } catch (InvocationTargetException e) { /* ignored */ }
            // Reached when apply is missing or its reflective call threw, so the change is still
            // saved.
            editor.commit();
        }
    }

}

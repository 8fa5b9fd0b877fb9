// Stands in for the JPush client SDK: no push server is reached, and tag updates succeed.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** Extras of the message broadcasts the push service sends. */
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /**
     * No push service is started.
     */
    public static void init(Context context) {
    }

    /**
     * Answers the callback on the main thread with code 0 (success), no alias and the given tags.
     */
    public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
        if (callback != null) {
            // Always code 0 with the tags unchanged, unlike JPush, which reports the push server's
            // result code.
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, null, tags));
        }
    }
}

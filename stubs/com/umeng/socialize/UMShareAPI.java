// Stands in for Umeng's UMShareAPI: no platform is reached, so sign-in always ends as cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /**
     * The shared instance, under the name callers clear by reflection.
     */
    private static UMShareAPI b;

    public static UMShareAPI get(Context context) {
        if (b == null) {
            b = new UMShareAPI();
        }
        return b;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, 2, listener);
    }

    /**
     * action: 0 authorize, 2 get profile (the SDK's action codes).
     */
    private static void cancel(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onCancel(platform, action));
    }
}

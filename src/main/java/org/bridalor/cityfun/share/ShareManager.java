/*
 * Keeps one process-wide instance. share uses the activity it is given and a new UMShareAgent each
 * time, while init only records the screen whose activity results are passed back to the SDK.
 */
package org.bridalor.cityfun.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares to the targets of SharePanel (1 QQ … 7 email) through the Umeng agent, for the screen
 * bound with init.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();
    /**
     * The last activity given to init, kept until another replaces it.
     */
    private Activity activity;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void register(Activity activity) {
        init(activity);
    }

    /** title and content go to the target with url; logo is a drawable id or a picture URL. */
    public void share(Activity activity, String title, String content, String url, int target,
                      IShareListener listener, Object logo) {
        new UMShareAgent(activity).share(target, title, content, url, logo, listener);
    }

    /** Passes a sign-in or share result back to the SDK. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is passed back until init has run.
        if (activity != null) UMShareAgent.callbackSSO(activity, requestCode, resultCode, data);
    }
}

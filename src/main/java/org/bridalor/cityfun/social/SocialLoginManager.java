/*
 * One process-wide instance: init must run before login, because it creates the agent that login
 * uses. login works with the activity it is given, while results go back through the one from
 * init.
 */
package org.bridalor.cityfun.social;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.bridalor.cityfun.share.UMShareAgent;

/** Sign-in with WeChat, Weibo or QQ through the Umeng agent, for the screen bound with init. */
public class SocialLoginManager {
    private static final SocialLoginManager INSTANCE = new SocialLoginManager();
    private Activity activity;
    private UMShareAgent agent;

    public static SocialLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // A new agent on each init, replacing the previous screen's.
        agent = new UMShareAgent(activity);
    }

    public void login(Activity activity, SHARE_MEDIA platform) {
        agent.authLogin(activity, platform);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAgent.callbackSSO(activity, requestCode, resultCode, data);
    }
}

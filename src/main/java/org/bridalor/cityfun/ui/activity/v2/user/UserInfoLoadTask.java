/*
 * Loads the stored user on a background thread. On the main thread it then makes that user the
 * app-wide current user and swaps the login screen for the user centre.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.content.Intent;
import android.os.AsyncTask;

import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.ui.model.UserInfo;
import org.bridalor.cityfun.util.UserStore;

/** Takes back the user stored at an earlier sign-in; then the user centre opens in place of the sign-in screen. */
final class UserInfoLoadTask extends AsyncTask<Void, Void, UserInfo> {
    private final UserLoginActivity host;

    UserInfoLoadTask(UserLoginActivity host) {
        this.host = host;
    }

    @Override
    protected UserInfo doInBackground(Void... params) {
        return new UserStore().load();
    }

    @Override
    protected void onPostExecute(UserInfo user) {
        // Stops when nothing is stored, when another path set a current user during the load, or
        // when the login screen is closing. This keeps the task from opening a second user centre
        // or starting one from a finished screen.
        if (user == null || WeiZhiApplication.currentUser != null || host.isFinishing()) return;
        WeiZhiApplication.currentUser = user;
        host.startActivity(new Intent(host, UserInfoActivity.class));
        // Finishing after the start leaves the login screen out of the back stack.
        host.finish();
    }
}

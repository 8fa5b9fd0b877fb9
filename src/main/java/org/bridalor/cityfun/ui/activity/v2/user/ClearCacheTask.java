/*
 * Shows the host's progress dialog before starting, runs CacheUtils.clear on the background
 * thread, then sends message 0 to the host's handler on the main thread.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.os.AsyncTask;

import org.bridalor.cityfun.util.CacheUtils;

/** Clears the cache away from the main thread; the settings screen's handler then shows the new size. */
final class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    private final SettingActivity host;

    ClearCacheTask(SettingActivity host) {
        this.host = host;
    }

    @Override
    protected void onPreExecute() {
        host.helper.show(host, "正在清除缓存…");
    }

    @Override
    protected Void doInBackground(Void... params) {
        CacheUtils.clear(host);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The dialog is not dismissed here; whatever handles message 0 must close it.
        host.handler.sendEmptyMessage(0);
    }
}

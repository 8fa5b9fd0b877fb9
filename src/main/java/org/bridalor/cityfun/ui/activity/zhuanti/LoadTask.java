/*
 * Reads the topic's stored messages in the background. On the main thread it then refreshes the
 * list, stops the pull-to-refresh spinner and clears loadingMore.
 */
package org.bridalor.cityfun.ui.activity.zhuanti;

import android.os.AsyncTask;

/**
 * Reads the topic's next page of stored messages and shows them.
 */
class LoadTask extends AsyncTask<Void, Void, Void> {
    private final RZhuanTiActivity host;

    LoadTask(RZhuanTiActivity host) {
        this.host = host;
    }

    @Override
    protected Void doInBackground(Void... params) {
        host.loadLocalMessages();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        host.refreshAdapter();
        host.refreshLayout.setRefreshing(false);
        // Clearing the flag drops the footer and lets LoadMoreListener start the next load.
        host.adapter.setLoadingMore(false);
    }
}

/*
 * Reads the category's stored topics on a background thread, adds them to the host's list on the
 * main thread, and only then requests the subscription states. The answer is passed on to the
 * host's own onDataLoaded, so the host handles both the stored topics and the states.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.os.AsyncTask;

import java.util.List;

import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.bean.ChannelType;

/**
 * Shows the category's stored topics, then asks the server for its topics and the user's
 * subscriptions; topics seen for the first time are shown from the store the answer fills.
 */
class ZhuantiTypeLoadTask extends AsyncTask<Void, Void, List<ChannelType>> implements DataCallback {
    private final ZhuantiTypeInfoV2Activity host;

    ZhuantiTypeLoadTask(ZhuantiTypeInfoV2Activity host) {
        this.host = host;
    }

    @Override
    protected List<ChannelType> doInBackground(Void... params) {
        return NewChannelUtil2_3.getInstance().getZhuantiTypes(host.typeId);
    }

    @Override
    protected void onPostExecute(List<ChannelType> types) {
        // A null list on the host ends the task here, before any request is sent.
        if (host.zhuantiTypes == null) return;
        host.zhuantiTypes.addAll(types);
        host.handler.sendEmptyMessage(0);
        // The request starts only after the stored topics are in the list, so the host's handling
        // of the answer finds them there.
        new CommentApi().loadZhuantiOrders(this, host.typeId);
    }

    @Override
    public void onDataLoaded(List orders, int id) {
        if (host.zhuantiTypes == null) return;
        // If the store was empty before the request, it is read again here, since the answer may
        // have filled it. A list that is not empty is kept as it is, which keeps topics from being
        // added twice.
        if (host.zhuantiTypes.isEmpty()) host.zhuantiTypes.addAll(NewChannelUtil2_3.getInstance().getZhuantiTypes(host.typeId));
        host.onDataLoaded(orders, id);
    }
}

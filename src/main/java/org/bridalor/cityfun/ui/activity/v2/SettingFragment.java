/*
 * Requests the user's subscriptions from the server and lists one row per topic, labelled with the
 * topic title from the local store and its latest record. A tap starts the topic screen by class
 * name, with the channel id as typeid. The answer comes back through onDataLoaded or
 * onRequestFailed, and topics is shared with the click listener so positions match the rows.
 */
package org.bridalor.cityfun.ui.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.bean.ChannelType;
import org.bridalor.cityfun.ui.model.SubscribedChannel;

/** The main screen's subscribed topics, each with its newest message; one opens the topic. */
public class SettingFragment extends Fragment implements DataCallback {
    private ListView list;
    private TextView empty;
    private List<SubscribedChannel> topics = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.v2_list, container, false);
        list = (ListView) v.findViewById(R.id.list);
        empty = (TextView) v.findViewById(R.id.empty);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent()
                .setClassName(getActivity(), "org.bridalor.cityfun.ui.activity.zhuanti.RZhuanTiActivity")
                .putExtra("typeid", topics.get(position).getChannelId())));
        refresh();
        return v;
    }

    public void refresh() {
        // Skipped until the view exists, because the callbacks write into list and empty.
        if (list != null) new CommentApi().loadSubscriptions(this);
    }

    @Override
    public void onDataLoaded(List data, int id) {
        // Dropped once the fragment is detached, since the adapter needs the activity as its
        // context.
        if (getActivity() == null) return;
        topics = data;
        List<String> rows = new ArrayList<>();
        for (SubscribedChannel s : topics) {
            ChannelType type = NewChannelUtil2_3.getInstance().getObjZhuantiIDByMid(s.getChannelId());
            // A topic missing from the local store gets no title prefix, and a null latest record
            // reads 暂无更新. For example, a stored title A with the record B gives the row A：B.
            rows.add((type == null ? "" : type.getTitle() + "：") + (s.getLatestRecord() == null ? "暂无更新" : s.getLatestRecord()));
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        empty.setText(topics.isEmpty() ? "这里空空如也，赶紧去订阅吧" : "");
    }

    @Override
    public void onRequestFailed(int id, String msg) {
        // The server's message replaces the empty text, while the rows from the last successful
        // load stay in the list.
        if (getActivity() != null) empty.setText(msg);
    }
}

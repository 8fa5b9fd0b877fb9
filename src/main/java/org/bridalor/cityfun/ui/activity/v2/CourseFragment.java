/*
 * Lists the newest messages across topics, each row a title and its formatted time, and opens a
 * message's URL with its title when tapped. refresh() starts a CommentApi request, and the answer
 * arrives in onListLoaded or onFailure, which replace the rows or show the error in the empty
 * label. messages is shared by the load callback and the click listener, so a tapped position
 * always indexes the list that built the rows.
 */
package org.bridalor.cityfun.ui.activity.v2;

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
import org.bridalor.cityfun.entity.ChannelMessage;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.util.CalendarHelper;
import org.bridalor.cityfun.utils.IntentUtil;

/** The main screen's newest messages of all topics; one opens its page. */
public class CourseFragment extends Fragment implements DataCallback {
    private ListView list;
    private TextView empty;
    private List<ChannelMessage> messages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.v2_list, container, false);
        list = (ListView) v.findViewById(R.id.list);
        empty = (TextView) v.findViewById(R.id.empty);
        list.setOnItemClickListener((parent, view, position, id) -> IntentUtil.loadUrl(getActivity(),
                messages.get(position).getUrl(), messages.get(position).getTitle()));
        refresh();
        return v;
    }

    public void refresh() {
        // Does nothing until onCreateView has found the list, so a call before the view exists
        // starts no request.
        if (list != null) new CommentApi().loadZhuantiMessages(this, "", "0", "0");
    }

    @Override
    public void onListLoaded(List data, int id) {
        // A late answer after the fragment has left its activity is dropped, since the adapter
        // needs the activity as its context.
        if (getActivity() == null) return;
        messages = data;
        List<String> rows = new ArrayList<>();
        for (ChannelMessage m : messages) rows.add(m.getTitle() + "\n" + CalendarHelper.getInstance().formatTime(m.getTime()));
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // An empty answer shows the placeholder text; otherwise the label is cleared so it does
        // not cover the rows.
        empty.setText(messages.isEmpty() ? "暂无内容" : "");
    }

    @Override
    public void onFailure(int id, String msg) {
        if (getActivity() != null) empty.setText(msg);
    }
}

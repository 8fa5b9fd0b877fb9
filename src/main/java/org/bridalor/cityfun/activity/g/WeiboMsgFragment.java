/*
 * Shows the titles of the WeiBoMsg list passed in the arguments as a plain one-line list. A tap
 * hands the message at that position to ChannelUtil to be marked read. Titles are built in msgs'
 * order, so a row position indexes msgs directly. The list itself does not change after a tap.
 */
package org.bridalor.cityfun.activity.g;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.model.WeiBoMsg;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;

/**
 * A Weibo message list (argument mWeiBoMsgs); a tap marks that message read.
 */
public class WeiboMsgFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_list, container, false);
        List<WeiBoMsg> msgs = (List<WeiBoMsg>) getArguments().getSerializable("mWeiBoMsgs");
        List<String> titles = new ArrayList<>();
        for (WeiBoMsg msg : msgs) {
            titles.add(msg.getTitle());
        }
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, item, position, id) ->
                ChannelUtil.getInstance(getActivity()).updateWeiBoMsgIsRead(msgs.get(position), getActivity()));
        return view;
    }
}

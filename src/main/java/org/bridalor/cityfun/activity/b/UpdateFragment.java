/*
 * Reuses the msg_list layout: the header shows the update's name over the context argument. The
 * list has one row per channel, its title and description separated by two spaces.
 */
package org.bridalor.cityfun.activity.b;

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
import org.bridalor.cityfun.model.ChannelUpdateInfo;
import org.bridalor.cityfun.model.ChannelVo;

/**
 * A channel update message: its text (argument context) over the channels it brings
 * (argument mChannelUpdatePushMsg).
 */
public class UpdateFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_list, container, false);
        ChannelUpdateInfo info = (ChannelUpdateInfo) getArguments().getSerializable("mChannelUpdatePushMsg");
        TextView text = (TextView) view.findViewById(R.id.list_text);
        text.setText(info.getName() + "\n" + getArguments().getString("context"));
        // The header is shown here; AppListFragment, which inflates the same layout, leaves it
        // untouched.
        text.setVisibility(View.VISIBLE);
        List<String> rows = new ArrayList<>();
        // Each item is cast to ChannelVo, so every item must be one.
        for (Object item : info.getItems()) {
            ChannelVo channel = (ChannelVo) item;
            rows.add(channel.getTitle() + "  " + channel.getDesc());
        }
        ((ListView) view.findViewById(R.id.list)).setAdapter(
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        return view;
    }
}

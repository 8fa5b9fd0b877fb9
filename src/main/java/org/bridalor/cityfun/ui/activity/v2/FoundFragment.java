/*
 * Lists the topic categories read from the local store and, on a tap, starts the category screen
 * by class name with the type's id and name as extras. refresh() rereads the store each time, so
 * it can be called again after new categories are saved. types backs both the adapter and the
 * click listener, so positions match.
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
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.bean.ChannelType;

/**
 * The main screen's topic categories; one opens its topics. With none stored yet, the main screen
 * is asked to fetch them.
 */
public class FoundFragment extends Fragment {
    private ListView list;
    private TextView empty;
    private List<ChannelType> types = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.v2_list, container, false);
        list = (ListView) v.findViewById(R.id.list);
        empty = (TextView) v.findViewById(R.id.empty);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ChannelType type = types.get(position);
            startActivity(new Intent().setClassName(getActivity(), "org.bridalor.cityfun.ui.activity.v2.ZhuantiTypeInfoV2Activity")
                    .putExtra("id", type.getTypeId()).putExtra("typeName", type.getName()));
        });
        refresh();
        // With at most one stored category, the main screen is asked to refresh its tabs with 1.
        // This runs after refresh() so the check sees what the store holds now, and the cast
        // assumes the host is V2MainActivity.
        if (types.size() <= 1) ((V2MainActivity) getActivity()).refreshZhuantiTabs(1);
        return v;
    }

    public void refresh() {
        // Before onCreateView there is no list to fill, so the call is skipped.
        if (list == null) return;
        types = NewChannelUtil2_3.getInstance().getNewZhuantiTypes();
        List<String> names = new ArrayList<>();
        for (ChannelType t : types) names.add(t.getName());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        empty.setText(types.isEmpty() ? "暂无专题" : "");
    }
}

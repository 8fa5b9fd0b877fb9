/*
 * Builds a two-line list from the serialized AppInfo list in the arguments, with name in text1 and
 * desc in text2 through SimpleAdapter. A tap opens that app's url with ACTION_VIEW, looking it up
 * in the same list by position.
 */
package org.bridalor.cityfun.activity.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.model.AppInfo;

/**
 * The apps an app-list message recommends (argument appInfos); a tap opens where to get one.
 */
public class AppListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_list, container, false);
        // The fragment must be created with an appInfos argument; it is read once here.
        List<AppInfo> apps = (List<AppInfo>) getArguments().getSerializable("appInfos");
        List<Map<String, String>> rows = new ArrayList<>();
        for (AppInfo app : apps) {
            Map<String, String> row = new HashMap<>();
            row.put("name", app.getName());
            row.put("desc", app.getDesc());
            rows.add(row);
        }
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "desc"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // position indexes apps directly, which holds because rows were built in the same order
        // with none skipped.
        list.setOnItemClickListener((parent, item, position, id) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getUrl()))));
        return view;
    }
}

/*
 * Lists today's messages of the subscribed channels and keeps MainActivity's title and unread
 * count current through broadcasts. onCreateView registers one receiver for the read action and
 * two data-change actions. load reads on a worker thread and posts show back to the main thread,
 * which refills messages, toggles the empty view and broadcasts the title and count. Tapping a row
 * starts NotificationActivity with the message key as its action. When the read broadcast comes
 * back, markRead stores the flag and recounts.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.MainActivity;
import org.bridalor.cityfun.activity.notification.NotificationActivity;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.sqlite.SQLiteChannelMsgContext;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;

/**
 * The today tab: the day's pushed and fetched messages of the subscribed channels. A message
 * opens in NotificationActivity (the action is its key); once read it is marked read here.
 */
public class ChannelFragment extends Fragment implements AdapterView.OnItemClickListener {
    /** Broadcast when a message has been read (extra channelMsgKey). */
    public static String actionMsgRead = "com.ours.weizhi.ACTION_MSG_READ";
    /**
     * Holds the same String that actionMsgRead held at class init. Reassigning actionMsgRead later
     * does not change this field.
     */
    public static String ACTION_MSG_READ = actionMsgRead;
    public static int loadCount = 0;

    private final List<ChannelMsg> messages = new ArrayList<>();
    /**
     * Bound to the main looper so the worker thread in load can hand its result back to the UI.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TodayAdapter adapter;
    private View emptyView;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A read broadcast updates rows in place; either data-change action triggers a full
            // reload.
            if (actionMsgRead.equals(intent.getAction())) {
                markRead(intent.getStringExtra("channelMsgKey"));
            } else {
                load();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.weizhi_today, container, false);
        ListView list = (ListView) root.findViewById(R.id.today_list);
        emptyView = root.findViewById(R.id.today_empty);
        adapter = new TodayAdapter(getActivity(), messages);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        IntentFilter filter = new IntentFilter(actionMsgRead);
        filter.addAction("com.ours.weizhi.ChannelInfoPashMsg_");
        filter.addAction("com.ours.weizhi.CUserChannels_");
        getActivity().registerReceiver(receiver, filter);
        load();
        return root;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Reads the day's messages off the main thread (it asks the server for the channels with no
     * day row yet); a channel's day row is then kept, so its messages are not fetched twice.
     */
    private void load() {
        // The application context is taken before the thread starts, so the worker does not touch
        // the fragment's activity while it runs.
        final Context context = getActivity().getApplicationContext();
        new Thread(() -> {
            ChannelUtil util = ChannelUtil.getInstance(context);
            // A raw List of ChannelMsg; a null result is treated as an empty day.
            List day = util.weiinformData(0);
            for (Object o : day == null ? new ArrayList<>() : day) {
                util.saveChannelDayData(((ChannelMsg) o).getChannelId(), ((ChannelMsg) o).getMsgDate());
            }
            // show runs on the main thread, only after every day row has been saved.
            handler.post(() -> show(day));
        }).start();
    }

    private void show(List day) {
        messages.clear();
        if (day != null) {
            messages.addAll(day);
        }
        adapter.notifyDataSetChanged();
        // The empty view appears only when there are no messages, which also covers a null day.
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        // The thread can finish after the fragment has left its activity; in that case the two
        // broadcasts are skipped.
        if (getActivity() != null) {
            // The title carries the row count; for example, five messages give 今日(5).
            getActivity().sendBroadcast(new Intent(MainActivity.titleNameAction)
                    .putExtra("titleName", "今日(" + messages.size() + ")"));
            sendUnreadCount();
        }
    }

    /**
     * Stores the read flag first, then marks every in-memory row with that key. Duplicates of a
     * key all turn grey, and the new count is broadcast.
     */
    private void markRead(String key) {
        new SQLiteChannelMsgContext(getActivity()).updateItemFileRead(key, true);
        for (ChannelMsg msg : messages) {
            if (msg.getChannelMsgKey().equals(key)) {
                msg.setRead(true);
            }
        }
        adapter.notifyDataSetChanged();
        sendUnreadCount();
    }

    /**
     * Counts rows not yet read; for example, 3 rows with 1 read send msgCount 2.
     */
    private void sendUnreadCount() {
        int unread = 0;
        for (ChannelMsg msg : messages) {
            unread += msg.isRead() ? 0 : 1;
        }
        getActivity().sendBroadcast(new Intent(MainActivity.msgTextCountAction).putExtra("msgCount", unread));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The message key travels as the intent's action, not as an extra.
        startActivity(new Intent(getActivity(), NotificationActivity.class)
                .setAction(messages.get(position).getChannelMsgKey()));
    }
}

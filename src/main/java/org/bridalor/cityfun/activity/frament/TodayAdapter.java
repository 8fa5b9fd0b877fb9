/*
 * Binds ChannelMsg rows for the today list, reusing a recycled row when given one and inflating
 * weizhi_today_item otherwise. It reads the caller's list directly, so rows reflect whatever
 * ChannelFragment put there once notifyDataSetChanged runs. Item ids are just positions.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.helper.ChannelMsgHelper;
import org.bridalor.cityfun.model.ChannelMsg;

/**
 * Rows of today's messages: the day above a header row (show type 1 or 2), the title (grey once
 * read), the channel and the time.
 */
class TodayAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChannelMsg> messages;

    TodayAdapter(Context context, List<ChannelMsg> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.weizhi_today_item, parent, false);
        }
        ChannelMsg msg = messages.get(position);
        TextView date = (TextView) view.findViewById(R.id.today_date);
        // Only show types 1 and 2 reveal the date line. Setting visibility both ways matters
        // because recycled rows keep their old state.
        date.setVisibility(msg.getShowType() == 1 || msg.getShowType() == 2 ? View.VISIBLE : View.GONE);
        date.setText(ChannelMsgHelper.getInstance().getDateLabel(0));
        TextView title = (TextView) view.findViewById(R.id.today_title);
        title.setText(msg.getTitle());
        // The colour is set in both cases, so a recycled read row never carries its grey into an
        // unread one.
        title.setTextColor(msg.isRead() ? Color.parseColor("#afafaf") : Color.BLACK);
        ((TextView) view.findViewById(R.id.today_info)).setText(ChannelMsgHelper.getInstance()
                .getChannelAlias(msg.getChannelKey()) + "  " + DateFormat.format("HH:mm", msg.getMsgTime()));
        return view;
    }
}

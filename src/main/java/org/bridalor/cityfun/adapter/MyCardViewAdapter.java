/*
 * Supplies StackViewAdapter with a stack of full-screen cards, one per day entry, through getCount
 * and getCardView. A card view is inflated and given a drop shadow only when no recycled view is
 * passed in. Every call rebinds the picture, date, title and source from the entry at that
 * position. Tapping the picture opens the detail screen for that entry.
 */
package org.bridalor.cityfun.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.ui.activities.DetailActivity;
import org.bridalor.cityfun.utils.DateUtil;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.widgets.shadowviewhelper.ShadowProperty;
import org.bridalor.cityfun.widgets.shadowviewhelper.ShadowViewHelper;

public class MyCardViewAdapter extends StackViewAdapter<BlogDay> {

    private List<BlogDay> blogDays;

    public MyCardViewAdapter(Context context,List<BlogDay> blogDays) {
        super(context);
        // The list is kept by reference, so changes made by the caller show up in the next
        // getCount and bind.
        this.blogDays = blogDays;
    }

    @Override
    public int getCount() {
        return blogDays == null ? 0 : blogDays.size();
    }

    @Override
    protected View getCardView(int position, View convertView, ViewGroup parent) {
        // The shadow is attached once per new view, so recycled views never get a second helper.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.stack_view_item, parent, false);
            ShadowViewHelper.bindShadowHelper(
                    new ShadowProperty()
                            .setShadowColor(0x77000000)
                            .setShadowRadius(12),
                    convertView);
        }

        bindCardView(convertView, blogDays.get(position));
        return convertView;
    }

    private void bindCardView(View convertView, final BlogDay blogDay) {
        // Views are looked up on every bind because no holder is cached on the view.
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.stack_view_item_iv_pic);
        TextView tv_day = (TextView) convertView.findViewById(R.id.stack_view_item_tv_day);
        TextView tv_years_month = (TextView) convertView.findViewById(R.id.stack_view_item_tv_years_month);
        TextView tv_title = (TextView) convertView.findViewById(R.id.stack_view_item_tv_title);
        TextView tv_channel = (TextView) convertView.findViewById(R.id.stack_view_item_tv_channel);

        // The day string is parsed once and shown as the day of month on one line and as month
        // name, a dot and year on another.
        long date = DateUtil.str2long(blogDay.getDay());
        tv_day.setText(DateUtil.date2dd(date));
        tv_years_month.setText(DateUtil.getMMM(date) + "." + DateUtil.date2yyyy(date));
        tv_title.setText(blogDay.getTitle());
        tv_channel.setText("专题：" + blogDay.getSource());
        // The first comma-separated image is used. An empty first entry, for example from
        // ",b.jpg", and a missing image list both fall back to the string "1".
        String url = "";
        if (!TextUtils.isEmpty(blogDay.getImages())) {
            url = blogDay.getImages().split(",")[0];
        }
        if (TextUtils.isEmpty(url)) {
            url = "1";
        }
        // The image is decoded at full device size, center-cropped and not held in the memory
        // cache.
        Glide.with(getContext())
                .load(url)
                .override(DeviceUtils.getDeviceWidth(getContext()), DeviceUtils.getDeviceHeight(getContext()))
                .centerCrop()
                .skipMemoryCache(true)
                .placeholder(R.mipmap.top_five_loading)
                .error(R.mipmap.top_five_error)
                .into(iv_pic);
        // The listener is replaced on every bind, so a recycled view opens the entry bound now and
        // not the first one it showed.
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCardViewAdapter.this.getContext(), DetailActivity.class);
                intent.putExtra("data", blogDay);
                MyCardViewAdapter.this.getContext().startActivity(intent);
            }
        });
    }
}

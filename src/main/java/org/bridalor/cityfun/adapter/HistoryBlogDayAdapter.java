/*
 * Lists day entries as square thumbnails, each half the device width, captioned with the day of
 * month and a title, and opens the detail screen for an entry when it is tapped. Data is appended
 * page by page through addAll, and getLastItemDay and hasMore give callers what they need to
 * decide whether another page exists. Each bound row stores its entry as the tag of its container,
 * and the click listener reads the entry from that tag.
 */
package org.bridalor.cityfun.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.ui.activities.DetailActivity;
import org.bridalor.cityfun.utils.DateUtil;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.StringUtils;

public class HistoryBlogDayAdapter extends RecyclerView.Adapter<HistoryBlogDayAdapter.ViewHolder> {
    private List<BlogDay> blogDays = new ArrayList<>();
    private LinearInterpolator interpolator;
    private double scale;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder");
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_blog_day_history_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BlogDay item = blogDays.get(position);
        // The entry is stored as the container's tag so that the single listener made in the
        // ViewHolder reads the entry bound now.
        holder.layout.setTag(item);
        // The day string is parsed to a time and reduced to its day of month before it is
        // formatted together with the title.
        StringUtils.historyBlogDayTitle(holder.blogTitle,
                DateUtil.date2dd(DateUtil.str2long(item.getDay())), item.getTitle());

        // Images is a comma-separated list and only the first entry is shown; for example,
        // "a.jpg,b.jpg" gives "a.jpg". Without images, the fixed string "1" is passed to Glide
        // instead.
        String url = "1";
        if (!TextUtils.isEmpty(item.getImages())) {
            url = item.getImages().split(",")[0];
        }
        // The image is decoded at half the device width on both sides, matching the square cell
        // set up in the ViewHolder, and is not kept in the memory cache.
        int width = DeviceUtils.getDeviceWidth(holder.itemView.getContext()) / 2;
        Glide.with(holder.itemView.getContext())
                .load(url)
                .skipMemoryCache(true)
                .override(width, width)
                .placeholder(R.mipmap.history_loading)
                .error(R.mipmap.history_error)
                .crossFade(600)
                .centerCrop()
                .into(holder.blogIcon);
    }

    @Override
    public int getItemCount() {
        return blogDays == null ? 0 : blogDays.size();
    }

    public void addAll(List<BlogDay> blog) {
        // The old size is the first new position; for example, 10 entries plus 5 new ones notify
        // the range (10, 5). An empty argument changes nothing and sends no notification.
        int start = blogDays.size();
        if (blogDays.addAll(blog)) {
            this.notifyItemRangeInserted(start, blog.size());
        }
    }

    public List<BlogDay> getData() {
        return blogDays;
    }

    public BlogDay getItem(int position) {
        // Returns null instead of throwing for a position out of range.
        return blogDays.size() > position && position >= 0 ? blogDays.get(position) : null;
    }

    public String getLastItemDay() {
        return blogDays.size() == 0 ? "" : blogDays.get(blogDays.size() - 1).getDay();
    }

    public boolean hasMore() {
        String lastDay = getLastItemDay();
        // True only when at least one entry exists and the last entry's day string sorts after the
        // fixed cutoff string in plain string order.
        return !TextUtils.isEmpty(lastDay) && "20151027".compareTo(lastDay) < 0;
    }

    public void clear() {
        blogDays.clear();
        this.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return this.blogDays.isEmpty();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView blogIcon;//每日简单图片
        public TextView blogTitle;//每日简单内容
        public FrameLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            blogIcon = (ImageView) itemView.findViewById(R.id.image_history_icon);
            blogTitle = (TextView) itemView.findViewById(R.id.tv_history_title);
            layout = (FrameLayout) itemView.findViewById(R.id.fragment_blog_day_item_layout);
            // Width and height are both set to half the device width, which gives square cells.
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = DeviceUtils.getDeviceWidth(layout.getContext()) / 2;
            params.height = DeviceUtils.getDeviceWidth(layout.getContext()) / 2;
            layout.setLayoutParams(params);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlogDay data = (BlogDay) v.getTag();
                    Intent intent = new Intent(ViewHolder.this.layout.getContext(), DetailActivity.class);
                    intent.putExtra("data", data);
                    ViewHolder.this.layout.getContext().startActivity(intent);
                }
            });
        }
    }


}

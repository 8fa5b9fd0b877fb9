/*
 * Feeds a RecyclerView with activity cards. Each holder looks up its views once, and
 * onBindViewHolder casts the stored item back to Active, then fills the texts and starts three
 * Glide image loads. Tapping a card's main image opens ActiveDetailActivity with the bound Active.
 * The list only grows through addAllActive, which notifies an inserted range, while clear leaves
 * notifying to the caller.
 */
package org.bridalor.cityfun.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.ui.activities.ActiveDetailActivity;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.widgets.CircleImageView;

public class ActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as Parcelable, but every read casts to Active; only addAllActive fills it, and only
     * with Active items.
     */
    private List<Parcelable> activeList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder");

        // Passing parent with attachToRoot false lets the item layout's own layout params apply
        // while RecyclerView attaches the view itself.
        return new MyItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds MyItemViewHolder for every view type.
        bindActive((MyItemViewHolder) holder, (Active) activeList.get(position));
    }

    private void bindActive(MyItemViewHolder holder, Active active) {

        // Holders are reused, so storing the Active here makes the click listener built in the
        // constructor send the item bound now, not the first one.
        holder.active = active;
        holder.titleText.setText(holder.active.getTitle());

        // For example, surpcount 5 and joincount 12 give "剩余5份 已有12人报名".
        String strCount = "剩余" + active.getSurpcount() + "份 已有" + active.getJoincount() + "人报名";

        // Status 1 replaces the counts with the registration-ended text; any other status keeps
        // them.
        if (active.getStatus() == 1) {

            strCount = "报名已结束";
        }

        holder.countText.setText(strCount);
        holder.locationText.setText(active.getCity());

        holder.authorName.setText(active.getExpname());

        // dontAnimate follows crossFade, so the avatar appears without the fade that the other two
        // loads use.
        Glide.with(holder.itemView.getContext())
                .load(active.getExphead())
                .centerCrop()
                .skipMemoryCache(true)
                .placeholder(R.mipmap.icon_default_avatar)
                .error(R.mipmap.icon_default_avatar)
                .crossFade(600)
                .dontAnimate()
                .into(holder.authorHead);

        Glide.with(holder.itemView.getContext())
                .load(active.getTagurl())
                .centerCrop()
                .skipMemoryCache(true)
                .placeholder(R.mipmap.icon_default_avatar)
                .error(R.mipmap.icon_default_avatar)
                .crossFade(600)
                .into(holder.tagImage);

        // The main image is sized to the full device width at a 16:9 ratio with integer division,
        // so a width of 1080 gives 1080 × 607.
        int deviceWidth = DeviceUtils.getDeviceWidth(holder.itemView.getContext());

        Glide.with(holder.itemView.getContext())
                .load(active.getImgurl())
                .override(deviceWidth, deviceWidth * 9 / 16)
                .centerCrop()
                .skipMemoryCache(true)
                .placeholder(R.mipmap.read_placeholder)
                .error(R.mipmap.read_load_error)
                .crossFade(600)
                .into(holder.activeImage);

    }

    @Override
    public int getItemCount() {
        return activeList == null ? 0 : activeList.size();
    }

    /**
     * len is taken before addAll so the inserted range starts at the old end: 10 items plus 5 new
     * gives notifyItemRangeInserted(10, 5). An empty list makes addAll return false, so nothing is
     * notified.
     */
    public void addAllActive(List<Active> list) {

        int len = this.activeList.size();

        if (this.activeList.addAll(list)) {
            notifyItemRangeInserted(len, list.size());
        }

    }

    /**
     * No notify call follows: the caller notifies the RecyclerView after clearing.
     */
    public void clear() {
        activeList.clear();
    }

    public boolean isEmpty() {
        return activeList.size() == 0;
    }

    // 获取列表中最新的活动ID，列表为空时返回-1
    public int getLatestId() {
        // The item at index 0 counts as the latest, so this depends on the order of the loaded
        // data.
        return activeList.size() == 0 ? -1 : ((Active) activeList.get(0)).getAtid();
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView activeImage;
        private final TextView titleText;
        private final TextView countText;
        private final TextView locationText;

        private final TextView authorName;
        private final CircleImageView authorHead;
        private final ImageView tagImage;

        private Active active;

        public MyItemViewHolder(View itemView) {
            super(itemView);

            activeImage = (ImageView) itemView.findViewById(R.id.iv_active_img);
            tagImage = (ImageView) itemView.findViewById(R.id.iv_active_tag);
            titleText = (TextView) itemView.findViewById(R.id.tv_active_title);
            countText = (TextView) itemView.findViewById(R.id.tv_active_count);
            locationText = (TextView) itemView.findViewById(R.id.tv_active_location);

            authorHead = (CircleImageView) itemView.findViewById(R.id.iv_active_author_head);
            authorName = (TextView) itemView.findViewById(R.id.tv_active_author_name);

            activeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(v.getContext(), ActiveDetailActivity.class);
                    Bundle bundle = new Bundle();

                    // The "data" key carries the holder's current Active, read when the click
                    // happens.
                    bundle.putParcelable("data", active);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });

        }


    }

}

/*
 * Feeds a RecyclerTabLayout with one tab per Category, each showing a colored name and an icon,
 * and moves the bound ViewPager when a tab is tapped. The category list is owned here and is
 * replaced, inserted into or pruned through addAll, addItem and removeItem, each followed by a
 * full notifyDataSetChanged. Binding compares each position with the layout's current indicator
 * position to pick the highlight color. getPropertyPosition computes an index into this list from
 * the pos values of its entries.
 */
package org.bridalor.cityfun.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.widgets.RecyclerTabLayout;

public class TabAdapter extends RecyclerTabLayout.Adapter<TabAdapter.MyItemViewHolder> {

    /**
     * Starts empty and is never reassigned; addAll copies the caller's elements into it, so later
     * changes to the caller's list do not show here.
     */
    private List<Category> categories = new ArrayList<>();

    public TabAdapter(ViewPager viewPager) {
        super(viewPager);
    }

    @Override
    public MyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);

        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyItemViewHolder holder, int position) {
        styleTab(holder, position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    private void styleTab(MyItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        Category category = categories.get(position);
        SpannableString spannableString = new SpannableString(category.getName());
        // Only the tab at the indicator position gets the select color, and the span covers the
        // whole name.
        if (position == getCurrentIndicatorPosition()) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color
                    .colorTopicSelect)), 0, spannableString.length(), 0);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color
                    .colorTextDarkGray)), 0, spannableString.length(), 0);
        }

        holder.name.setText(spannableString);
        // A cid containing a comma gets the bundled logo instead of a loaded image; getCid() must
        // not return null here, and the same holds in indexOfCategory.
        if(category.getCid().contains(","))
        {
            holder.imageView.setImageResource(R.mipmap.logo1);
        }else {
            // The placeholder color shows until the load finishes, the error drawable replaces it
            // if the load fails, and dontAnimate keeps a recycled view from fading in.
            Glide.with(context).load(category.getHead())
                    .placeholder(R.color.placeholdercolor)
                    .error(R.drawable.icon_topic_load_error)
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.imageView);
        }
    }

    public void addAll(List<Category> categories) {
        // Logs each incoming name and pos before the old contents are cleared.
        for (int i = 0; i < categories.size(); i++) {
            LogUtil.d(categories.get(i).getName()+"      "+categories.get(i).getPos());
        }
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void addItem(int position, Category category) {
        categories.add(position,category);
        notifyDataSetChanged();
    }

    /**
     * Matching is by cid, not by object identity; a category not in the list leaves both the list
     * and the views untouched.
     */
    public void removeItem(Category category) {
        int index = indexOfCategory(category);
        if (-1 != index) {
            categories.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Scans from index 1, so index 0 never counts, for the first entry whose pos is smaller than
     * the argument's; e.g. pos values [any, 9, 7, 3] with pos 5 give 3. With no match the result
     * is the size, a one-item list gives 1, and an empty list gives 0 because the loop never runs
     * and 1 >= 0.
     */
    public int getPropertyPosition(Category category) {
        int pos = -1;
        if(categories.size() != 1){
            int i;
            for (i = 1; i < categories.size() ; i++) {
                if(categories.get(i).getPos() < category.getPos()){
                    pos = i;
                    break;
                }
            }
            LogUtil.d("getPropertyPosition i = "+i+"   pos = "+pos);
            if(i >= categories.size() && pos == -1)
            {
                pos = categories.size();
            }
        }else{
            pos = 1;
        }
        return pos;
    }

    /**
     * Returns the first index whose cid equals the argument's, or -1 when none does.
     */
    private int indexOfCategory(Category category) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCid().equals(category.getCid())) {
                return i;
            }
        }
        return -1;
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView name;

        public MyItemViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.item_order_circle_img);
            name = (TextView) v.findViewById(R.id.item_order_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps inside the fast-click window are dropped; other taps jump the pager to
                    // this tab's page without smooth scrolling.
                    if (!FastClickUtil.isFastClick()) {
                        getViewPager().setCurrentItem(getAdapterPosition(), false);
                    }
                }
            });
        }
    }
}

/*
 * Drives a banner ViewPager that seems endless: with several banners it reports LOOPS copies of
 * the list and maps every page back by position modulo the banner count. addAll rebuilds pages and
 * dots and parks the pager on a copy of banner 0 near the middle; nextTask, posted on the pager's
 * own handler, advances one page per interval until stop removes it.
 */
package org.bridalor.cityfun.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Banner;
import org.bridalor.cityfun.wraper.OnItemClickListener;

/**
 * Banner carousel that pages round without end, one dot per banner in the indicator group, and moves
 * to the next banner every 3 s between start() and stop().
 */
public class LoopViewPagerAdapter extends android.support.v4.view.PagerAdapter implements
        ViewPager.OnPageChangeListener {
    private static final int LOOPS = 1000;
    private static final long INTERVAL = 3000;
    private final RequestManager glide;
    private final ViewPager viewPager;
    private final ViewGroup indicators;
    private final List<Banner> banners = new ArrayList<>();
    private OnItemClickListener<Banner> listener;

    /**
     * Reposts itself after every run, even when there is nothing to advance, so the cycle lasts
     * until stop; with one banner it only waits.
     */
    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            if (getCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            viewPager.postDelayed(this, INTERVAL);
        }
    };

    public LoopViewPagerAdapter(RequestManager glide, ViewPager viewPager, ViewGroup indicators) {
        this.glide = glide;
        this.viewPager = viewPager;
        this.indicators = indicators;
    }

    public void setBannerOnItemClickListener(OnItemClickListener<Banner> listener) {
        this.listener = listener;
    }

    /**
     * Replaces the banners and shows the first one.
     */
    public void addAll(List<Banner> list) {
        banners.clear();
        banners.addAll(list);
        notifyDataSetChanged();
        indicators.removeAllViews();
        // Dot size is 6 dp in pixels, e.g. 12 px at density 2.0, with half that as margin on each
        // side.
        int size = Math.round(6 * indicators.getResources().getDisplayMetrics().density);
        for (int i = 0; i < banners.size(); i++) {
            View dot = new View(indicators.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            // Each dot gets its own GradientDrawable, which onPageSelected casts back and
            // recolours; a shared drawable would tint every dot alike.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackgroundDrawable(shape);
            indicators.addView(dot, lp);
        }
        // E.g. 4 banners: count 4000, middle 2000, 2000 % 4 = 0, so the pager starts on banner 0
        // with 2000 pages either side; with no banners it goes to 0.
        int middle = getCount() / 2;
        viewPager.setCurrentItem(banners.isEmpty() ? 0 : middle - middle % banners.size(), false);
        // Colours the dots directly, since the pager may already sit on this item and then reports
        // no new selection.
        onPageSelected(viewPager.getCurrentItem());
    }

    public void start() {
        // Clears any pending run first so repeated start calls never leave two tasks advancing the
        // pager.
        stop();
        viewPager.postDelayed(nextTask, INTERVAL);
    }

    public void stop() {
        viewPager.removeCallbacks(nextTask);
    }

    @Override
    public int getCount() {
        return banners.size() > 1 ? banners.size() * LOOPS : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged in addAll discard every existing page and build new ones from
        // the new list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps a looped position back to a banner, e.g. page 2005 of 4 banners shows banner 1;
        // never called on an empty list, whose count is 0.
        final Banner banner = banners.get(position % banners.size());
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        glide.load(banner.getFirstimg()).placeholder(R.color.placeholdercolor).centerCrop().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(banner);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageSelected(int position) {
        // Opaque white marks the current banner's dot, half-transparent white the rest; with no
        // banners there are no dots, so the modulo is never reached.
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ((GradientDrawable) indicators.getChildAt(i).getBackground())
                    .setColor(i == position % banners.size() ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Pages over a fixed list of prebuilt views: each page is the caller's View itself, added to the
 * pager when shown and removed when dropped.
 */
package org.bridalor.cityfun.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.bridalor.cityfun.activity.listener.TabListener;

/**
 * The first-run guide's pages.
 */
public class GuidePagerAdapter extends PagerAdapter {
    private final List<View> views;

    public GuidePagerAdapter(List<View> views, Context context, TabListener listener) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View instance returns each time its page comes back, which works only because
        // destroyItem detached it first, since a View can have just one parent.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

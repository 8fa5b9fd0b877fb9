/*
 * Supplies one MessageListFragment page per Category. A category whose id contains a comma opens
 * its fragment with mode 1; any other id uses mode 2. getItemPosition always returns
 * POSITION_NONE, so every notifyDataSetChanged rebuilds all pages. Scroll and fling questions are
 * passed on to the fragment returned by getCurrentPrimaryItem.
 */
package org.bridalor.cityfun.adapter;

import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.ui.fragments.MessageListFragment;
import org.bridalor.cityfun.utils.LogUtil;

public class PagerAdapter extends FragmentStatePagerAdapterExt {
    private List<Category> categories = new ArrayList<>();

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public MessageListFragment getItem(int position) {
        String cid = categories.get(position).getCid();
        return MessageListFragment.newInstance(cid, cid.contains(",")?1:2);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }


    @Override
    public int getItemPosition(Object object) {
        // Marks every existing fragment as gone, so added, removed or reordered categories never
        // leave a stale page at an old index.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        LogUtil.d(categories.get(position).getName());
        return categories.get(position).getName();
    }

    public Category getItemData(int currentItem) {
        return categories.get(currentItem);
    }


    public void addAll(List<Category> list) {
        // Notifies once after clearing and again after filling, so the pager first drops every old
        // page and then builds the new set.
        categories.clear();
        notifyDataSetChanged();
        categories.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(Category category) {
        int position = findPosition(category);
        if (-1 != position) {
            categories.remove(position);
            notifyDataSetChanged();
        }
    }

    public void addItem(int position , Category category) {
        categories.add(position,category);
        notifyDataSetChanged();
    }

    public int findPosition(Category category) {
        // Categories match by cid with equals, not by object identity; -1 means no match.
        for (int i = 0; i < categories.size(); i++) {
            Category c = categories.get(i);
            if (c.getCid().equals(category.getCid())) {
                return i;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public boolean canScrollVertically(int currentPosition, int direction) {
        // An empty pager reports false without touching the current page; otherwise the current
        // item is cast to MessageListFragment and asked.
        return getCount()>0 && ((MessageListFragment) getCurrentPrimaryItem()).canScrollVertically(direction);
    }

    public void onFlingOver(int currentPosition, int y, long duration) {
        if (getCount()>0)
        ((MessageListFragment) getCurrentPrimaryItem()).onFlingOver(y,duration);
    }
}

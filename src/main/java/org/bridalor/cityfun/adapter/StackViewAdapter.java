/*
 * Wraps each card view built by a subclass in a FrameLayout so the list widget always gets a
 * frame. getView reuses a recycled frame by passing its first child to getCardView as the
 * convertView, then swaps that child for the returned view. Items sit in an ArrayList that addAll
 * and clear change in place.
 */
package org.bridalor.cityfun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class StackViewAdapter<T> extends BaseAdapter {

    private ArrayList<T> items;
    private final Context context;

    public StackViewAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public StackViewAdapter(Context context, Collection<? extends T> collection) {
        this.context = context;
        this.items = new ArrayList<>(collection);
    }

    protected abstract View getCardView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout frame = (FrameLayout)convertView;
        if (frame == null) {
            frame = new FrameLayout(context);
            View v = getCardView(position, null, frame);
            frame.addView(v);
        } else {
            View firstView = frame.getChildAt(0);
            // The old child is handed to getCardView before it is removed, so a subclass that
            // returns the same view simply gets it re-added to the frame.
            View v = getCardView(position, firstView, frame);
            frame.removeView(firstView);
            frame.addView(v);
        }
        return frame;
    }

    public void addAll(List<T> orderList) {
        items.addAll(orderList);
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode, so equal items share an id.
        return getItem(position).hashCode();
    }

    public Context getContext() {
        return context;
    }

    public void updateCardViewByPosition(int postioin){
    }

    public void clear(){
        if (items != null) {
            this.items.clear();
        }
    }

}

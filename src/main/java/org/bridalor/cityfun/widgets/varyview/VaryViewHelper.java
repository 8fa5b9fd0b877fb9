/*
 * Tracks which view occupies the content's slot, so each swap removes that view and puts the new
 * one at the same index.
 */
package org.bridalor.cityfun.widgets.varyview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the content view in its parent for another view, at the same index with the same layout params.
 */
public class VaryViewHelper implements IVaryViewHelper {
    private final View content;
    private View current;

    public VaryViewHelper(View content) {
        this.content = content;
        this.current = content;
    }

    @Override
    public View inflate(int layoutId) {
        // Inflated without a parent; showLayout gives it the content's layout params when it is
        // added.
        return LayoutInflater.from(content.getContext()).inflate(layoutId, null, false);
    }

    @Override
    public void showLayout(View view) {
        if (view == current) return;
        ViewGroup parent = (ViewGroup) current.getParent();
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        // addView throws for a view that still has a parent, so the view is detached first.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        parent.addView(view, index, content.getLayoutParams());
        current = view;
    }

    @Override
    public void restoreView() {
        showLayout(content);
    }
}

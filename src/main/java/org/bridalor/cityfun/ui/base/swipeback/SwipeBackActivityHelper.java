/*
 * Builds a SwipeBackLayout for an activity and attaches it later, in two steps that follow the
 * activity's lifecycle. onActivityCreate must run before onPostCreate, because the layout is
 * created there. Until then, findViewById and getSwipeBackLayout both answer null.
 */
package org.bridalor.cityfun.ui.base.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.bridalor.cityfun.widgets.SwipeBackLayout;

/**
 * Gives an activity its SwipeBackLayout: created with the activity, attached once its content view
 * is set.
 */
public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // The window shows through while the content is dragged away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        // Needs onActivityCreate to have run first; otherwise swipeBackLayout is still null here.
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}

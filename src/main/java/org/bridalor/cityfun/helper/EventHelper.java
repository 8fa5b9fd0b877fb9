/*
 * Makes one presenter the click listener of every view given, skipping null views.
 */
package org.bridalor.cityfun.helper;

import android.view.View;

import org.bridalor.cityfun.presenter.IPresenter;

/**
 * Routes the clicks of a view's widgets to its presenter, which implements View.OnClickListener.
 */
public class EventHelper {

    public static void click(IPresenter presenter, View... views) {
        // The cast throws ClassCastException when the presenter is not a View.OnClickListener.
        View.OnClickListener listener = (View.OnClickListener) presenter;
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}

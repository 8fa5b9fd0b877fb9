package org.bridalor.cityfun.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import org.bridalor.cityfun.R;

/**
 * Binds the three views by id. A missing id throws while binding, so the layout must contain all
 * of them.
 */
public class ActiveView$$ViewBinder<T extends ActiveView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.active_recycler_view, "field 'activeRecyclerView'");
        target.activeRecyclerView = finder.castView(view, R.id.active_recycler_view, "field 'activeRecyclerView'");
        view = finder.findRequiredView(source, R.id.active_swipe_refresh_widget, "field 'activeSwipeRefreshWidget'");
        target.activeSwipeRefreshWidget = finder.castView(view, R.id.active_swipe_refresh_widget, "field 'activeSwipeRefreshWidget'");
        view = finder.findRequiredView(source, R.id.net_error_layout, "field 'netErrorLayout'");
        target.netErrorLayout = finder.castView(view, R.id.net_error_layout, "field 'netErrorLayout'");
    }

    /**
     * Clears the fields on unbind. ActiveView's null checks rely on this.
     */
    @Override
    public void unbind(T target) {
        target.activeRecyclerView = null;
        target.activeSwipeRefreshWidget = null;
        target.netErrorLayout = null;
    }
}

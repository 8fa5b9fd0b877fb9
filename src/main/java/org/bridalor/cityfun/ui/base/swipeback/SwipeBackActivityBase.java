package org.bridalor.cityfun.ui.base.swipeback;

import org.bridalor.cityfun.widgets.SwipeBackLayout;

public interface SwipeBackActivityBase {

    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public abstract SwipeBackLayout getSwipeBackLayout();

    /**
     * Turns the swipe-to-finish gesture on or off.
     */
    public abstract void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contentView and finish the activity
     */
    public abstract void scrollToFinishActivity();

}

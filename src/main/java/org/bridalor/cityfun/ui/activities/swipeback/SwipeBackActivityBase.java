/*
 * Contract that SwipeBackActivity implements: reach its SwipeBackLayout, toggle the gesture, and
 * scroll to finish.
 */
package org.bridalor.cityfun.ui.activities.swipeback;

import org.bridalor.cityfun.widgets.SwipeBackLayout;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}

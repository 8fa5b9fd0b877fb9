/*
 * Registers every created screen with ActivityBootstrap so that exit can finish it. The empty
 * set-up hooks are not called here, so each subclass decides which of them run and in what order.
 */
package org.bridalor.cityfun.activity.base;

import android.os.Bundle;

import org.bridalor.cityfun.activity.ActivityBootstrap;
import org.bridalor.cityfun.ui.base.swipeback.SwipeBackActivity;

/**
 * Base of the middle generation's screens: closes on a swipe, and gives the set-up steps the
 * screens override and call through super.
 */
public class BaseSwipeBackActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The swipe-back base is set up before the screen is registered.
        super.onCreate(savedInstanceState);
        ActivityBootstrap.bootstrap(this);
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void setListeners() {
    }

    protected void bindListeners() {
    }

    protected void initEvents() {
    }

    protected void initData() {
    }

    protected void loadContent() {
    }
}

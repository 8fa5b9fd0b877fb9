/*
 * Delegates swipe-back behaviour to a SwipeBackActivityHelper, which is built and notified in
 * onCreate and completes its setup in onPostCreate. The enable and finish methods act on the
 * SwipeBackLayout the helper supplies, and view lookups fall back to the helper when the normal
 * lookup misses.
 */
package org.bridalor.cityfun.ui.activities.swipeback;

import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.bridalor.cityfun.utils.SwipeBackUtils;
import org.bridalor.cityfun.widgets.SwipeBackLayout;

public class SwipeBackActivity extends RxAppCompatActivity implements SwipeBackActivityBase {

    /**
     * Null until onCreate runs, so members other than findViewById assume onCreate has already
     * happened.
     */
    private SwipeBackActivityHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The null check covers lookups made before onCreate has built the helper.
        if (v == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The activity is made translucent before the layout's finishing scroll starts.
        SwipeBackUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}

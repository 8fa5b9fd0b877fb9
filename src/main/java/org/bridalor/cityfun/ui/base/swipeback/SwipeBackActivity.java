/*
 * The helper is created in onCreate after super and finishes its setup in onPostCreate. Every
 * other member delegates to it, so getSwipeBackLayout and its callers need onCreate to have run
 * first.
 */
package org.bridalor.cityfun.ui.base.swipeback;

import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.bridalor.cityfun.utils.SwipeBackUtils;
import org.bridalor.cityfun.widgets.SwipeBackLayout;

/**
 * Activity that can be finished by a swipe gesture, backed by a SwipeBackActivityHelper.
 */
public class SwipeBackActivity extends RxAppCompatActivity implements
        SwipeBackActivityBase {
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
        // The null check on the helper matters because findViewById may be called during
        // super.onCreate, before the helper exists; views not found in the content are looked up
        // through the helper.
        if (v == null && swipeBackHelper != null)
            return swipeBackHelper.findViewById(id);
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
        // The window is made translucent before the slide-out starts, so what lies behind is
        // visible as the content scrolls away.
        SwipeBackUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}

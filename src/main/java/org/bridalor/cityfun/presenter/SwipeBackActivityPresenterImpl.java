/*
 * Runs the same presenter lifecycle as ActivityPresenterImpl on a SwipeBackActivity; the two share
 * only PresenterViews, so a change to one must be made to the other by hand.
 */
package org.bridalor.cityfun.presenter;

import android.os.Bundle;

import org.bridalor.cityfun.helper.GenericHelper;
import org.bridalor.cityfun.ui.base.swipeback.SwipeBackActivity;
import org.bridalor.cityfun.view.IView;

/**
 * ActivityPresenterImpl on a swipe-to-finish activity.
 */
public class SwipeBackActivityPresenterImpl<T extends IView> extends SwipeBackActivity implements IPresenter<T> {

    protected T mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create(savedInstanceState);
        // The swipe activity's own onCreate has already run, then create; the view is shown and
        // bound before created.
        mView = PresenterViews.showIn(this, this);
        created(savedInstanceState);
    }

    @Override
    public Class<T> getViewClass() {
        return GenericHelper.getViewClass(getClass());
    }

    @Override
    public void create(Bundle savedInstanceState) {
    }

    @Override
    public void created(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view is told first, before the activity's own destroy.
        mView.onDestroy();
        super.onDestroy();
    }
}

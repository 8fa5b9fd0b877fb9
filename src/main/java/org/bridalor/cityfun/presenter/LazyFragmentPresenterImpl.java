/*
 * initData runs once two conditions meet, whichever comes last: viewReady, set in onViewCreated,
 * and the user-visible hint. dataLoaded limits it to once per view; onDestroyView resets both
 * flags, so a rebuilt view loads again.
 */
package org.bridalor.cityfun.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import org.bridalor.cityfun.view.IView;

/**
 * Fragment presenter for pager pages: initData runs once its view exists and the page is visible.
 */
public abstract class LazyFragmentPresenterImpl<T extends IView> extends FragmentPresenterImpl<T> {

    private boolean viewReady;
    private boolean dataLoaded;

    public abstract void initData();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        loadWhenVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before the view exists; loadWhenVisible then waits for
        // onViewCreated.
        super.setUserVisibleHint(isVisibleToUser);
        loadWhenVisible();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        dataLoaded = false;
        super.onDestroyView();
    }

    private void loadWhenVisible() {
        if (viewReady && getUserVisibleHint() && !dataLoaded) {
            // Set before initData so a hint arriving during it cannot start a second load.
            dataLoaded = true;
            initData();
        }
    }
}

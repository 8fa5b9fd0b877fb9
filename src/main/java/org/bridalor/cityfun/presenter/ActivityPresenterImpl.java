/*
 * Runs the presenter hooks around view creation: create before the view exists, created once it is
 * shown and bound. After that it forwards resume, pause and destroy to the view.
 */
package org.bridalor.cityfun.presenter;

import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.bridalor.cityfun.helper.GenericHelper;
import org.bridalor.cityfun.view.IView;

/**
 * Activity that is the presenter of its view: the view class is the generic argument, created and
 * set as the content view in onCreate.
 */
public class ActivityPresenterImpl<T extends IView> extends RxAppCompatActivity implements IPresenter<T> {

    protected T mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create(savedInstanceState);
        // The subclass must fix T to a concrete class, which getViewClass recovers from the
        // runtime class through GenericHelper.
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
        // mView is set in onCreate, so it exists for every later callback.
        mView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before the activity's own destroy runs.
        mView.onDestroy();
        super.onDestroy();
    }
}

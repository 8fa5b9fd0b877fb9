/*
 * Spreads presenter setup over the fragment lifecycle: create runs in onCreate with no view, a
 * view is built and bound in onCreateView, and created runs in onViewCreated. A fragment's view
 * can be destroyed and rebuilt while the fragment lives, so mView is replaced on each
 * onCreateView.
 */
package org.bridalor.cityfun.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxFragment;

import org.bridalor.cityfun.helper.GenericHelper;
import org.bridalor.cityfun.view.IView;

/**
 * Fragment that is the presenter of its view; a new view is created for each onCreateView.
 */
public class FragmentPresenterImpl<T extends IView> extends RxFragment implements IPresenter<T> {

    protected T mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new instance each time; the previous one has already had onDestroyView.
        mView = PresenterViews.newView(this);
        return mView.create(inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view finishes setting up and binds its events before the presenter's created hook,
        // so created may rely on both.
        mView.created();
        mView.bindEvent();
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
    public void onResume() {
        super.onResume();
        // Relies on onCreateView having run, which a fragment with a view always does before it
        // resumes.
        mView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The lifecycle ends first: requests bound to DESTROY_VIEW complete while the views are still bound.
        super.onDestroyView();
        mView.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // mView stays null when the fragment is destroyed without its view ever being created.
        if (mView != null) {
            mView.onDestroy();
        }
        super.onDestroy();
    }
}

/*
 * Contract for the view half of a screen. It is bound to a presenter, inflates its layout from a
 * resource id, exposes its context, root and child lookups, and receives lifecycle callbacks.
 */
package org.bridalor.cityfun.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.bridalor.cityfun.presenter.IPresenter;

public interface IView {

    void bindPresenter(IPresenter presenter);

    int getLayoutId();

    View create(LayoutInflater inflater, ViewGroup container);

    Context getContext();

    <V extends View> V findViewById(int id);

    View getRootView();

    void created();

    void bindEvent();

    void onResume();

    void onPause();

    void onDestroyView();

    void onDestroy();
}

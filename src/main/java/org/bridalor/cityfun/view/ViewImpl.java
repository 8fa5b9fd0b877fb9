/*
 * Gives screens a view base: create inflates the layout without attaching it, binds the fields and
 * keeps the root; getContext, findViewById and getRootView all read that root, so they need create
 * to have run first.
 */
package org.bridalor.cityfun.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.bridalor.cityfun.presenter.IPresenter;

/**
 * Base of the screens' views: inflates getLayoutId(), binds it with Butter Knife and keeps the
 * presenter that receives its clicks.
 */
public abstract class ViewImpl implements IView {

    protected IPresenter mPresenter;
    private View rootView;
    private Unbinder unbinder;

    @Override
    public void bindPresenter(IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View create(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so the bindings can be cleared on destroy.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public Context getContext() {
        return rootView.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findViewById(int id) {
        // The cast is unchecked: a wrong target type surfaces as ClassCastException where the
        // caller assigns the result.
        return (V) rootView.findViewById(id);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Subclasses use their bound views before calling super, which unbinds them.
     */
    @Override
    public void onDestroyView() {
        unbind();
    }

    @Override
    public void onDestroy() {
        unbind();
    }

    private void unbind() {
        if (unbinder != null) {
            unbinder.unbind();
            // Nulling it makes a second call a no-op, which matters because both onDestroyView and
            // onDestroy call this and a Butter Knife binding throws when unbound twice.
            unbinder = null;
        }
    }
}

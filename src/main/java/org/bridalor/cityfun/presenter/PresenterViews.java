package org.bridalor.cityfun.presenter;

import org.bridalor.cityfun.view.IView;

/**
 * Creates a presenter's view from its view class and hands it the presenter.
 */
final class PresenterViews {

    private PresenterViews() {
    }

    static <T extends IView> T newView(IPresenter<T> presenter) {
        try {
            T view = presenter.getViewClass().newInstance();
            view.bindPresenter(presenter);
            return view;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create the view of " + presenter.getClass(), e);
        }
    }
}

/*
 * Shared by the activity and fragment presenters. The view is made by reflection from
 * getViewClass, so it needs an accessible no-argument constructor, and it gets its presenter
 * before create.
 */
package org.bridalor.cityfun.presenter;

import android.app.Activity;

import org.bridalor.cityfun.view.IView;

/**
 * Creates a presenter's view from its view class and hands it the presenter.
 */
final class PresenterViews {

    private PresenterViews() {
    }

    /** Creates the view of an activity's presenter, shows it as the content and sets it up. */
    static <T extends IView> T showIn(Activity activity, IPresenter<T> presenter) {
        T view = newView(presenter);
        // The view's create gets no container here; what it returns becomes the whole content
        // view.
        activity.setContentView(view.create(activity.getLayoutInflater(), null));
        view.created();
        view.bindEvent();
        return view;
    }

    static <T extends IView> T newView(IPresenter<T> presenter) {
        try {
            T view = presenter.getViewClass().newInstance();
            view.bindPresenter(presenter);
            return view;
        } catch (InstantiationException | IllegalAccessException e) {
            // Reflection failures are rethrown unchecked, so onCreate and onCreateView need not
            // declare them.
            throw new IllegalStateException("Cannot create the view of " + presenter.getClass(), e);
        }
    }
}

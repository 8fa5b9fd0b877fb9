/*
 * Presenter contract exposing its view class and two creation callbacks that receive the
 * saved-state Bundle.
 */
package org.bridalor.cityfun.presenter;

import android.os.Bundle;

public interface IPresenter<T> {

    Class<T> getViewClass();

    void create(Bundle savedInstanceState);

    void created(Bundle savedInstanceState);
}

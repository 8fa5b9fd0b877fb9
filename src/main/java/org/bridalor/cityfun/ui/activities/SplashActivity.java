/*
 * Starts the server request for start pictures on an IO thread and, at the same time, the view's
 * splash animation. Only the end of the animation decides when the main screen opens, so a slow or
 * failed request never holds the user back. Only the first picture of a non-empty answer is shown,
 * and a failure is only logged.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.List;

import org.bridalor.cityfun.bean.Advert;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.ActivityPresenterImpl;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.views.SplashView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Start screen: shows the start picture from the server while the splash animation runs, then
 * opens the main screen.
 */
public class SplashActivity extends ActivityPresenterImpl<SplashView> {

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // The result is delivered on the main thread because it touches the view.
        // bindUntilEvent(DESTROY) drops the subscription once the screen is destroyed, so an
        // answer that arrives after finish() never reaches mView.
        RestNet.advert()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Advert>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(adverts -> {
                    if (!adverts.isEmpty()) {
                        mView.fetchAdvert(adverts.get(0));
                    }
                }, e -> LogUtil.d("advert onError " + e));
        mView.animation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // finish() removes the splash from the back stack, so Back on the main screen does
                // not return here.
                finish();
            }
        });
    }
}

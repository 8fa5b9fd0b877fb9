/*
 * Splash screen view that shows a first image and cross-fades to a picture. created() picks one of
 * three drawables at random and makes it transparent. animation() fades the first image out while
 * the picture fades in and grows. fetchAdvert can replace the picture with a remote image.
 * onDestroy stops the animations and releases both images before the base class teardown.
 */
package org.bridalor.cityfun.views;

import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.Random;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Advert;
import org.bridalor.cityfun.view.ViewImpl;

public class SplashView extends ViewImpl {

    @BindView(R.id.iv_activity_splash_img) ImageView mIvActivitySplashImg;
    @BindView(R.id.iv_activity_splash_pic) ImageView mIvActivitySplashPic;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void created() {
        // nextInt(3) gives 0..2, so pictureId is 1..3 and the drawable name looked up is pic1,
        // pic2 or pic3; getIdentifier returns 0 if no such drawable exists.
        int pictureId = new Random().nextInt(3) + 1;
        int imgId = getContext().getResources().getIdentifier("pic" + pictureId, "drawable",
                getContext().getPackageName());
        mIvActivitySplashPic.setImageResource(imgId);
        // Starts fully transparent so animation() can fade it in from 0 to 1.
        mIvActivitySplashPic.setAlpha(0f);
    }

    public void animation(final AnimatorListenerAdapter listener) {

        // The picture's animation starts from the first image's onAnimationStart, so both 2000 ms
        // fades run together. Only the picture's animation reports to the caller's listener, so
        // the end of the splash is signalled by that animation's end.
        ViewPropertyAnimator.animate(mIvActivitySplashImg).alpha(0f).setInterpolator(new LinearInterpolator())
            .setDuration(2000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ViewPropertyAnimator.animate(mIvActivitySplashPic).alpha(1f)
                        .scaleX(1.1f).scaleY(1.1f)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(2000).setListener(listener);
                }
            });
    }

    @Override public void onDestroy() {
        // Runs before super.onDestroy so the bound image views are still set when they are
        // cleared.
        clearAnimationsAndImages();
        super.onDestroy();
    }

    private void clearAnimationsAndImages() {
        mIvActivitySplashPic.clearAnimation();
        mIvActivitySplashImg.clearAnimation();
        // Also stops any other animators running in the animation library, not just those of these
        // two views.
        ValueAnimator.clearAllAnimations();
        // Resource id 0 removes the drawable from each view.
        mIvActivitySplashImg.setImageResource(0);
        mIvActivitySplashPic.setImageResource(0);
    }

    /**
     * Loads advert.getImgurl() into the picture view, cropped to fill it, in place of the random
     * drawable.
     */
    public void fetchAdvert(Advert advert) {
        Glide.with(getContext())
               .load(advert.getImgurl())
               .centerCrop()
               .into(mIvActivitySplashPic);
    }
}

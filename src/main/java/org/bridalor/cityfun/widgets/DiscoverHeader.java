/*
 * Header for PtrFrameLayout that spins a progress image while a refresh is running. setUpViews
 * inflates the layout and loads the rotate animation once, with a linear interpolator. The frame
 * then drives the spin through two callbacks: onUIRefreshBegin starts the stored animation on the
 * image, and onUIReset clears it. The other callbacks are left empty, so the image stays still
 * while the user pulls and after completion, until the reset.
 */
package org.bridalor.cityfun.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import org.bridalor.cityfun.R;

public class DiscoverHeader extends LinearLayout implements PtrUIHandler {

    private ImageView progressImage;
    private Animation rotateAnimation;

    public DiscoverHeader(Context context) {
        super(context);
        setUpViews(context);
    }

    public DiscoverHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews(context);
    }

    private void setUpViews(Context context)
    {
        // Inflating with a null parent ignores the root's layout_ attributes, so addView falls
        // back to default params.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_discover, null);
        addView(headerView);
        // Gravity.TOP keeps the content at the top of this header.
        setGravity(Gravity.TOP);
        // The lookup runs on headerView directly, since it is already inflated and added.
        progressImage = (ImageView) headerView.findViewById(R.id.listview_header_progressbar);
        // 加载动画
        rotateAnimation =AnimationUtils.loadAnimation(getContext(), R.anim.rotate);

        // 匀速旋转
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);

    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Clearing stops the spin, so the next refresh restarts the same animation from the
        // beginning.
        progressImage.clearAnimation();
    }

    /**
     * The image stays still during the pull and only starts spinning once the refresh begins.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (rotateAnimation != null) {
            progressImage.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}

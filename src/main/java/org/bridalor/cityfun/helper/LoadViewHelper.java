/*
 * Swaps a container view between its normal content, an error layout whose image calls back a
 * retry listener, and an animated loading layout, all through an IVaryViewHelper. Two flags record
 * which replacement is showing, so repeated showError or showLoading calls don't inflate again.
 * restore puts the original content back only when one of the flags is set.
 */
package org.bridalor.cityfun.helper;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.varyview.IVaryViewHelper;
import org.bridalor.cityfun.widgets.varyview.VaryViewHelper;

/**
 * 帮助处理item中的数据加载错误和数据加载视图切换
 */
public class LoadViewHelper {
    /**
     * Showing one view clears the other's flag, and restore() clears both errorShown and
     * loadingShown.
     */
    private IVaryViewHelper helper;
    /**
     * True from a showError that inflated the error layout until the next showLoading or restore;
     * isError reports it.
     */
    private boolean errorShown = false;
    private boolean loadingShown = false;
    private OnRetryListener retryListener;

    /**
     * 构造
     * @param helper   切换视图helper
     * @param retryListener 重试监听器
     */
    public LoadViewHelper(IVaryViewHelper helper, OnRetryListener retryListener) {
        this.helper = helper;
        this.retryListener = retryListener;
    }

    /**
     * 构造
     * @param view              需要维护切换视图的容器view
     * @param retryListener     重试监听器,点击错误图片重试的回调
     */
    public LoadViewHelper(View view, OnRetryListener retryListener) {
        this(new VaryViewHelper(view), retryListener);
    }

    /**
     * 显实错误视图，如果已经显示则不重新加载视图
     */
    public void showError() {
        if(!errorShown) {
            // A fresh layout is inflated whenever the flag is off, so the click listener is
            // attached to the new view before it is shown.
            View view = helper.inflate(R.layout.error_load);

            //错误处重试回调
            view.findViewById(R.id.iv_error_load_view)
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null, in which case taps on the error image do nothing.
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });

            helper.showLayout(view);
            errorShown = true;
            loadingShown = false;
        }
    }

    public void showEmpty() {
    }

    /**
     * 显实正在加载视图，如果已经显示则不重新加载视图
     */
    public void showLoading() {
        if(!loadingShown) {
            View view = helper.inflate(R.layout.loading);
            // The loading layout's image must have an AnimationDrawable background, because it is
            // cast and started once showLayout has run.
            ImageView loadingImage = (ImageView) view.findViewById(R.id.iv_loading_view);
            helper.showLayout(view);
            //视图显示后开始背景动画
            ((AnimationDrawable) loadingImage.getBackground()).start();
            loadingShown = true;
            errorShown = false;
        }
    }

    /**
     * 恢复数据正常加载视图
     */
    public void restore() {
        // Showing one view clears the other's flag, so at most one is set here.
        if (errorShown) {
            helper.restoreView();
            errorShown = false;
        } else if (loadingShown) {
            helper.restoreView();
            loadingShown = false;
        }
    }

    /**
     * Reflects errorShown only, so it stays false while the loading view is showing.
     */
    public boolean isError() {
        return errorShown;
    }

    /**
     * 重试回调
     */
    public interface OnRetryListener {
        void onRetry();
    }
}

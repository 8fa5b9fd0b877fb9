/*
 * Shows one large zoomable image loaded with Glide, with a progress bar and a failure message.
 * fetchData starts a load at original size that skips the memory cache and caches the result on
 * disk. On success the progress bar is hidden. On failure a Runnable posted on the progress bar
 * waits two seconds, then hides the bar and shows the failure text. onDestroyView detaches the
 * listener and clears the image and pending work before the base class tears down.
 */
package org.bridalor.cityfun.views;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.ZoomImageView;

public class ImageDetailView extends ViewImpl {

  @BindView(R.id.iv_zoom_image) ZoomImageView ivZoomImage;
  @BindView(R.id.pb_large_image_loading) ProgressBar pbLargeImageLoading;
  @BindView(R.id.tv_loading_failed) TextView tvLoadingFailed;
  private DrawableRequestBuilder<String> requestBuilder;

  /**
   * Kept in a field so the same instance can be posted and later removed.
   */
  private Runnable showFailureRunnable = new Runnable() {
    @Override public void run() {
      resetLoadingIndicator();
      showLoadingFailed();
    }
  };

  private void showLoadingFailed() {
    tvLoadingFailed.setVisibility(View.VISIBLE);
  }

  /**
   * Hides the bar and resets both its drawables to icon_loading; runs on success and, through the
   * runnable, on failure.
   */
  private void resetLoadingIndicator() {
    pbLargeImageLoading.setVisibility(View.GONE);
    pbLargeImageLoading.setIndeterminateDrawable(
        ContextCompat.getDrawable(getContext(), R.drawable.icon_loading));
    pbLargeImageLoading.setProgressDrawable(
        ContextCompat.getDrawable(getContext(), R.drawable.icon_loading));
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_image_detail;
  }

  @Override public void created() {
  }

  public void fetchData(RequestManager requestManager, String url) {
    // An empty or null url starts no load and leaves the indicator as the layout defines it.
    if (!TextUtils.isEmpty(url)) {
      requestBuilder = requestManager.load(url)
          .skipMemoryCache(true)
          .diskCacheStrategy(DiskCacheStrategy.RESULT);
      requestBuilder.listener(new RequestListener<String, GlideDrawable>() {
        @Override public boolean onException(Exception e, String model, Target<GlideDrawable> target,
            boolean isFirstResource) {
          pbLargeImageLoading.postDelayed(showFailureRunnable, 2000);
          // Returning false in both callbacks lets Glide continue its default handling of the
          // target.
          return false;
        }

        @Override public boolean onResourceReady(GlideDrawable resource, String model,
            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
          resetLoadingIndicator();
          return false;
        }
      }).override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).into(ivZoomImage);
    }
  }

  @Override public void onDestroyView() {
    LogUtil.d("onDestroyView");
    if (requestBuilder != null) requestBuilder.listener(null);
    ivZoomImage.setImageResource(0);
    ivZoomImage.setTag(null);
    ivZoomImage.removeCallbacks(showFailureRunnable);
    Glide.clear(ivZoomImage);
    super.onDestroyView();
  }

  /**
   * Walks the tree depth first, detaching background drawable callbacks and emptying each
   * ViewGroup after its children. AdapterView subclasses are skipped because they do not support
   * removeAllViews.
   */
  private void releaseView(View view) {
    if (view.getBackground() != null) {
      view.getBackground().setCallback(null);
    }
    if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        releaseView(((ViewGroup) view).getChildAt(i));
      }
      ((ViewGroup) view).removeAllViews();
    }
  }
}

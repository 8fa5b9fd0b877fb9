/*
 * Assigns the zoom image, progress bar and failure text of an ImageDetailView from the source by
 * resource id, failing if any is absent or of another class, and nulls them on unbind. A second
 * unbind throws because target is already null.
 */
package org.bridalor.cityfun.views;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.ZoomImageView;

public class ImageDetailView_ViewBinding<T extends ImageDetailView> implements Unbinder {
  protected T target;

  public ImageDetailView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivZoomImage = finder.findRequiredViewAsType(source, R.id.iv_zoom_image, "field 'ivZoomImage'", ZoomImageView.class);
    target.pbLargeImageLoading = finder.findRequiredViewAsType(source, R.id.pb_large_image_loading, "field 'pbLargeImageLoading'", ProgressBar.class);
    target.tvLoadingFailed = finder.findRequiredViewAsType(source, R.id.tv_loading_failed, "field 'tvLoadingFailed'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivZoomImage = null;
    target.pbLargeImageLoading = null;
    target.tvLoadingFailed = null;

    // Cleared last, so the guard above sees null on any later call.
    this.target = null;
  }
}

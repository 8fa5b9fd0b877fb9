/*
 * Fills the two ImageView fields of a SplashView from source by id and nulls them on unbind. Each
 * lookup fails if the view is missing or has another type.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

public class SplashView_ViewBinding<T extends SplashView> implements Unbinder {
  protected T target;

  public SplashView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvActivitySplashImg = finder.findRequiredViewAsType(source, R.id.iv_activity_splash_img, "field 'mIvActivitySplashImg'", ImageView.class);
    target.mIvActivitySplashPic = finder.findRequiredViewAsType(source, R.id.iv_activity_splash_pic, "field 'mIvActivitySplashPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, since target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvActivitySplashImg = null;
    target.mIvActivitySplashPic = null;

    this.target = null;
  }
}

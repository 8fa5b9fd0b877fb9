/*
 * Binds a WebPageView's title text, title arrow, title layout and ProgressWebView from source by
 * id, and nulls them on unbind.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.ProgressWebView;

public class WebPageView_ViewBinding<T extends WebPageView> implements Unbinder {
  protected T target;

  public WebPageView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.rlTitleLayout = finder.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'rlTitleLayout'", RelativeLayout.class);
    // mWebView is filled from web_view_activity_page, an id whose name differs from the field
    // name; the quoted field name appears in the failure message if the lookup fails.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view_activity_page, "field 'mWebView'", ProgressWebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is set to null last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.rlTitleLayout = null;
    target.mWebView = null;

    this.target = null;
  }
}

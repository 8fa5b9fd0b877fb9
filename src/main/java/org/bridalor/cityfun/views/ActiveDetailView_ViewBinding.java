/*
 * Looks up the web view, back button, comment row, comment label and apply button of an
 * ActiveDetailView by id and writes them into its fields. unbind nulls the same five fields and
 * drops the target, so a repeat call throws.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.ProgressWebView;

/**
 * Assigns the views by id and clears them on unbind.
 */
public class ActiveDetailView_ViewBinding<T extends ActiveDetailView> implements Unbinder {
  /**
   * Null once unbind has run.
   */
  protected T target;

  public ActiveDetailView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class; the quoted name
    // labels the error.
    target.webView = finder.findRequiredViewAsType(source, R.id.active_detail_web_view, "field 'webView'", ProgressWebView.class);
    target.fabBack = finder.findRequiredViewAsType(source, R.id.active_detail_fab_back, "field 'fabBack'", ImageView.class);
    target.rlComment = finder.findRequiredViewAsType(source, R.id.rl_active_comment, "field 'rlComment'", RelativeLayout.class);
    target.tvComment = finder.findRequiredViewAsType(source, R.id.tv_active_comment, "field 'tvComment'", TextView.class);
    target.tvApply = finder.findRequiredViewAsType(source, R.id.tv_active_apply, "field 'tvApply'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.fabBack = null;
    target.rlComment = null;
    target.tvComment = null;
    target.tvApply = null;

    this.target = null;
  }
}

/*
 * Binds the twelve views a SettingView uses into its fields when constructed, and clears them
 * again on unbind, as a ButterKnife Unbinder. The constructor looks each view up by id in source
 * through the Finder. unbind nulls the same fields and then drops the target, so a second unbind
 * call fails.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.SwitchButton;

public class SettingView_ViewBinding<T extends SettingView> implements Unbinder {
  /**
   * The view whose fields are filled. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Every lookup is required: findRequiredViewAsType fails if the id is missing from source or the
   * view is not of the given class, and the quoted field name goes into that failure message.
   * Assignments run in order, so a failure part way leaves the earlier fields already set.
   */
  public SettingView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.switchIsPush = finder.findRequiredViewAsType(source, R.id.switch_is_push, "field 'switchIsPush'", SwitchButton.class);
    target.tvCacheSize = finder.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.rlClearCache = finder.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
    target.tvSettingGrade = finder.findRequiredViewAsType(source, R.id.tv_setting_grade, "field 'tvSettingGrade'", TextView.class);
    target.tvSettingFeedback = finder.findRequiredViewAsType(source, R.id.tv_setting_feedback, "field 'tvSettingFeedback'", TextView.class);
    target.tvSettingAbout = finder.findRequiredViewAsType(source, R.id.tv_setting_about, "field 'tvSettingAbout'", TextView.class);
    target.tvLoginOut = finder.findRequiredViewAsType(source, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
    target.pbSettingLoading = finder.findRequiredViewAsType(source, R.id.pb_setting_loading, "field 'pbSettingLoading'", ProgressBar.class);
    target.tvSettingCheckUpdate = finder.findRequiredViewAsType(source, R.id.tv_setting_check_update, "field 'tvSettingCheckUpdate'", TextView.class);
    target.rlSettingRefresh = finder.findRequiredViewAsType(source, R.id.rl_setting_refresh, "field 'rlSettingRefresh'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the check, so a second call throws
    // IllegalStateException instead of clearing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.switchIsPush = null;
    target.tvCacheSize = null;
    target.rlClearCache = null;
    target.tvSettingGrade = null;
    target.tvSettingFeedback = null;
    target.tvSettingAbout = null;
    target.tvLoginOut = null;
    target.pbSettingLoading = null;
    target.tvSettingCheckUpdate = null;
    target.rlSettingRefresh = null;

    // Clearing the reference last marks the binding as released and stops this object from holding
    // the view.
    this.target = null;
  }
}

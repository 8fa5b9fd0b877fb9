/*
 * Butter Knife binding for ProfileView. The constructor finds each @BindView widget in source by
 * id and assigns it to the target's field, and unbind sets those fields back to null. The same
 * object is the Unbinder, so each binding can be unbound once.
 */
package org.bridalor.cityfun.views;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

public class ProfileView_ViewBinding<T extends ProfileView> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a missing id or a view of the wrong class fails here at bind time
   * instead of leaving a null field for later.
   */
  public ProfileView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivProfileHead = finder.findRequiredViewAsType(source, R.id.iv_profile_head, "field 'ivProfileHead'", ImageView.class);
    target.tvProfileUserName = finder.findRequiredViewAsType(source, R.id.tv_profile_user_name, "field 'tvProfileUserName'", TextView.class);
    target.tvProfileMessage = finder.findRequiredViewAsType(source, R.id.tv_profile_message, "field 'tvProfileMessage'", TextView.class);
    target.tvProfileSetting = finder.findRequiredViewAsType(source, R.id.tv_profile_setting, "field 'tvProfileSetting'", TextView.class);
    target.tvProfileShare = finder.findRequiredViewAsType(source, R.id.tv_profile_share, "field 'tvProfileShare'", TextView.class);
    target.tvProfileFavorite = finder.findRequiredViewAsType(source, R.id.tv_profile_favorite, "field 'tvProfileFavorite'", TextView.class);
    // mProfileViewMb is declared as a plain View, so it uses findRequiredView, which has no class
    // check.
    target.mProfileViewMb = finder.findRequiredView(source, R.id.profile_view_mb, "field 'mProfileViewMb'");
    target.mProfileFabBack = finder.findRequiredViewAsType(source, R.id.profile_fab_back, "field 'mProfileFabBack'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivProfileHead = null;
    target.tvProfileUserName = null;
    target.tvProfileMessage = null;
    target.tvProfileSetting = null;
    target.tvProfileShare = null;
    target.tvProfileFavorite = null;
    target.mProfileViewMb = null;
    target.mProfileFabBack = null;

    this.target = null;
  }
}

/*
 * Finds and assigns the eight @BindView fields of a ProfileEditView from the source, and nulls
 * them all on unbind so the view stops holding its widgets. The click targets used by bindEvent()
 * must be bound before it runs, and so must the avatar view that the Glide targets write into.
 */
package org.bridalor.cityfun.views;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.CircleImageView;

public class ProfileEditView_ViewBinding<T extends ProfileEditView> implements Unbinder {
  protected T target;

  public ProfileEditView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.tvProfileNickname = finder.findRequiredViewAsType(source, R.id.tv_profile_nickname, "field 'tvProfileNickname'", TextView.class);
    target.rlProfileNickname = finder.findRequiredViewAsType(source, R.id.rl_profile_edit_nickname, "field 'rlProfileNickname'", RelativeLayout.class);
    target.tvProfileGender = finder.findRequiredViewAsType(source, R.id.tv_profile_gender, "field 'tvProfileGender'", TextView.class);
    target.rlProfileGender = finder.findRequiredViewAsType(source, R.id.rl_profile_edit_gender, "field 'rlProfileGender'", RelativeLayout.class);
    // The frame receives avatar clicks, while the CircleImageView bound next displays the bitmap.
    // Both ids must exist in the layout or the lookup fails.
    target.mFlProfileEditHead = finder.findRequiredViewAsType(source, R.id.fl_profile_edit_head, "field 'mFlProfileEditHead'", FrameLayout.class);
    target.mIvProfileEditHead = finder.findRequiredViewAsType(source, R.id.iv_profile_edit_head, "field 'mIvProfileEditHead'", CircleImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is nulled at the end of the first call. After unbind,
    // ProfileEditView.onDestroy skips the tag reset because its null check sees the cleared field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.tvProfileNickname = null;
    target.rlProfileNickname = null;
    target.tvProfileGender = null;
    target.rlProfileGender = null;
    target.mFlProfileEditHead = null;
    target.mIvProfileEditHead = null;

    this.target = null;
  }
}

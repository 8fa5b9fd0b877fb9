package org.bridalor.cityfun.views;

import android.view.View;

import butterknife.ButterKnife;

import org.bridalor.cityfun.R;

public class ActiveApplyView$$ViewBinder<T extends ActiveApplyView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused, and each view is looked up and then cast to the field's declared
    // type.
    View view;
    // findRequiredView fails with the given field description when the layout lacks the id, so the
    // layout must contain every bound view.
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    // castView fails when the view's class does not match the field type, for example a plain
    // TextView where ClearableEditText is expected.
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.iv_title_arrow, "field 'ivTitleArrow'");
    target.ivTitleArrow = finder.castView(view, R.id.iv_title_arrow, "field 'ivTitleArrow'");
    view = finder.findRequiredView(source, R.id.tv_active_apply_title, "field 'tvActiveApplyTitle'");
    target.tvActiveApplyTitle = finder.castView(view, R.id.tv_active_apply_title, "field 'tvActiveApplyTitle'");
    view = finder.findRequiredView(source, R.id.tv_active_apply_time, "field 'tvActiveApplyTime'");
    target.tvActiveApplyTime = finder.castView(view, R.id.tv_active_apply_time, "field 'tvActiveApplyTime'");
    view = finder.findRequiredView(source, R.id.tv_active_apply_location, "field 'tvActiveApplyLocation'");
    target.tvActiveApplyLocation = finder.castView(view, R.id.tv_active_apply_location, "field 'tvActiveApplyLocation'");
    view = finder.findRequiredView(source, R.id.tv_active_apply_cost, "field 'tvActiveApplyCost'");
    target.tvActiveApplyCost = finder.castView(view, R.id.tv_active_apply_cost, "field 'tvActiveApplyCost'");
    view = finder.findRequiredView(source, R.id.et_active_apply_name, "field 'etActiveApplyName'");
    target.etActiveApplyName = finder.castView(view, R.id.et_active_apply_name, "field 'etActiveApplyName'");
    view = finder.findRequiredView(source, R.id.et_active_apply_weixin, "field 'etActiveApplyWeixin'");
    target.etActiveApplyWeixin = finder.castView(view, R.id.et_active_apply_weixin, "field 'etActiveApplyWeixin'");
    view = finder.findRequiredView(source, R.id.et_active_apply_phone, "field 'etActiveApplyPhone'");
    target.etActiveApplyPhone = finder.castView(view, R.id.et_active_apply_phone, "field 'etActiveApplyPhone'");
    view = finder.findRequiredView(source, R.id.tv_active_apply_sub, "field 'tvActiveApplySub'");
    target.tvActiveApplySub = finder.castView(view, R.id.tv_active_apply_sub, "field 'tvActiveApplySub'");
    view = finder.findRequiredView(source, R.id.tv_active_apply_add, "field 'tvActiveApplyAdd'");
    target.tvActiveApplyAdd = finder.castView(view, R.id.tv_active_apply_add, "field 'tvActiveApplyAdd'");
    view = finder.findRequiredView(source, R.id.tv_active_apply_agreement, "field 'tvActiveApplyAgreement'");
    target.tvActiveApplyAgreement = finder.castView(view, R.id.tv_active_apply_agreement, "field 'tvActiveApplyAgreement'");
    view = finder.findRequiredView(source, R.id.tv_active_apply_commit, "field 'tvActiveApplyCommit'");
    target.tvActiveApplyCommit = finder.castView(view, R.id.tv_active_apply_commit, "field 'tvActiveApplyCommit'");
    view = finder.findRequiredView(source, R.id.tv_active_apply_number, "field 'tvActiveApplyNumber'");
    target.tvActiveApplyNumber = finder.castView(view, R.id.tv_active_apply_number, "field 'tvActiveApplyNumber'");
    view = finder.findRequiredView(source, R.id.rl_top_layout, "field 'rlTopLayout'");
    target.rlTopLayout = finder.castView(view, R.id.rl_top_layout, "field 'rlTopLayout'");
    view = finder.findRequiredView(source, R.id.ll_active_apply_container, "field 'llActiveApplyContainer'");
    target.llActiveApplyContainer = finder.castView(view, R.id.ll_active_apply_container, "field 'llActiveApplyContainer'");
    view = finder.findRequiredView(source, R.id.ll_active_apply_root, "field 'llActiveApplyRoot'");
    target.llActiveApplyRoot = finder.castView(view, R.id.ll_active_apply_root, "field 'llActiveApplyRoot'");
  }

  /**
   * Clears every bound reference so the view tree can be released; the fields must not be used
   * after unbind.
   */
  @Override public void unbind(T target) {
    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.tvActiveApplyTitle = null;
    target.tvActiveApplyTime = null;
    target.tvActiveApplyLocation = null;
    target.tvActiveApplyCost = null;
    target.etActiveApplyName = null;
    target.etActiveApplyWeixin = null;
    target.etActiveApplyPhone = null;
    target.tvActiveApplySub = null;
    target.tvActiveApplyAdd = null;
    target.tvActiveApplyAgreement = null;
    target.tvActiveApplyCommit = null;
    target.tvActiveApplyNumber = null;
    target.rlTopLayout = null;
    target.llActiveApplyContainer = null;
    target.llActiveApplyRoot = null;
  }
}

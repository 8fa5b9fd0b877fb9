package org.bridalor.cityfun.views;

import android.view.View;

import butterknife.ButterKnife;

import org.bridalor.cityfun.R;

public class ActiveCertView$$ViewBinder<T extends ActiveCertView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id in activity_active_cert makes findRequiredView fail and name the field given
    // here.
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    // The cast fails when the view in the layout is not the declared field type.
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.iv_title_arrow, "field 'ivTitleArrow'");
    target.ivTitleArrow = finder.castView(view, R.id.iv_title_arrow, "field 'ivTitleArrow'");
    view = finder.findRequiredView(source, R.id.tv_active_cert_info, "field 'tvActiveCertInfo'");
    target.tvActiveCertInfo = finder.castView(view, R.id.tv_active_cert_info, "field 'tvActiveCertInfo'");
    view = finder.findRequiredView(source, R.id.iv_active_cert_img, "field 'ivActiveCertImg'");
    target.ivActiveCertImg = finder.castView(view, R.id.iv_active_cert_img, "field 'ivActiveCertImg'");
    view = finder.findRequiredView(source, R.id.tv_active_cert_time, "field 'tvActiveCertTime'");
    target.tvActiveCertTime = finder.castView(view, R.id.tv_active_cert_time, "field 'tvActiveCertTime'");
    view = finder.findRequiredView(source, R.id.tv_active_cert_location, "field 'tvActiveCertLocation'");
    target.tvActiveCertLocation = finder.castView(view, R.id.tv_active_cert_location, "field 'tvActiveCertLocation'");
    view = finder.findRequiredView(source, R.id.tv_active_cert_order_name, "field 'tvActiveCertOrderName'");
    target.tvActiveCertOrderName = finder.castView(view, R.id.tv_active_cert_order_name, "field 'tvActiveCertOrderName'");
    view = finder.findRequiredView(source, R.id.tv_active_cert_order_num, "field 'tvActiveCertOrderNum'");
    target.tvActiveCertOrderNum = finder.castView(view, R.id.tv_active_cert_order_num, "field 'tvActiveCertOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_active_cert_order_no, "field 'tvActiveCertOrderNo'");
    target.tvActiveCertOrderNo = finder.castView(view, R.id.tv_active_cert_order_no, "field 'tvActiveCertOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_active_cert_order_time, "field 'tvActiveCertOrderTime'");
    target.tvActiveCertOrderTime = finder.castView(view, R.id.tv_active_cert_order_time, "field 'tvActiveCertOrderTime'");
  }

  /**
   * Clears all ten references so the activity's view tree can be collected; the fields are null
   * after this call.
   */
  @Override public void unbind(T target) {
    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.tvActiveCertInfo = null;
    target.ivActiveCertImg = null;
    target.tvActiveCertTime = null;
    target.tvActiveCertLocation = null;
    target.tvActiveCertOrderName = null;
    target.tvActiveCertOrderNum = null;
    target.tvActiveCertOrderNo = null;
    target.tvActiveCertOrderTime = null;
  }
}

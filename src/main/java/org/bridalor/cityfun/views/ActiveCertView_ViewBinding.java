/*
 * Fills ten view fields of an ActiveCertView from the source by resource id, then sets them all
 * back to null on unbind. The constructor does every lookup at once, so the fields can be used as
 * soon as it returns. The held target reference lets unbind reach those fields and also records
 * whether unbind already ran.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

/**
 * Assigns the views by id and clears them on unbind.
 */
public class ActiveCertView_ViewBinding<T extends ActiveCertView> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; null means the bindings are already
   * gone.
   */
  protected T target;

  public ActiveCertView_ViewBinding(T target, Finder finder, Object source) {
    // Stored before the lookups so unbind reaches the same object.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source or the view has another
    // class; the quoted field name labels that error.
    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.tvActiveCertInfo = finder.findRequiredViewAsType(source, R.id.tv_active_cert_info, "field 'tvActiveCertInfo'", TextView.class);
    target.ivActiveCertImg = finder.findRequiredViewAsType(source, R.id.iv_active_cert_img, "field 'ivActiveCertImg'", ImageView.class);
    target.tvActiveCertTime = finder.findRequiredViewAsType(source, R.id.tv_active_cert_time, "field 'tvActiveCertTime'", TextView.class);
    target.tvActiveCertLocation = finder.findRequiredViewAsType(source, R.id.tv_active_cert_location, "field 'tvActiveCertLocation'", TextView.class);
    target.tvActiveCertOrderName = finder.findRequiredViewAsType(source, R.id.tv_active_cert_order_name, "field 'tvActiveCertOrderName'", TextView.class);
    target.tvActiveCertOrderNum = finder.findRequiredViewAsType(source, R.id.tv_active_cert_order_num, "field 'tvActiveCertOrderNum'", TextView.class);
    target.tvActiveCertOrderNo = finder.findRequiredViewAsType(source, R.id.tv_active_cert_order_no, "field 'tvActiveCertOrderNo'", TextView.class);
    target.tvActiveCertOrderTime = finder.findRequiredViewAsType(source, R.id.tv_active_cert_order_time, "field 'tvActiveCertOrderTime'", TextView.class);
  }

  /**
   * Clears all ten references so the activity's view tree can be collected; the fields are null
   * after this call.
   */
  @Override public void unbind() {
    T target = this.target;
    // A second call fails here because the last line below nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Cleared last, after the fields, so the check above rejects any later call.
    this.target = null;
  }
}

/*
 * Fills six fields of a WeiBoEditView from the source by id: the title bar parts, the content
 * EditText and the length label. unbind clears them again.
 */
package org.bridalor.cityfun.views;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

/**
 * Binds all six views by id. A missing id throws while binding.
 */
public class WeiBoEditView_ViewBinding<T extends WeiBoEditView> implements Unbinder {
  /**
   * Null after unbind, which is why a second unbind throws.
   */
  protected T target;

  public WeiBoEditView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and names the field
    // in the message.
    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvTitleCancel = finder.findRequiredViewAsType(source, R.id.tv_title_cancel, "field 'tvTitleCancel'", TextView.class);
    target.tvTitleOk = finder.findRequiredViewAsType(source, R.id.tv_title_ok, "field 'tvTitleOk'", TextView.class);
    target.rlTitleLayout = finder.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'rlTitleLayout'", RelativeLayout.class);
    target.etWeiboContent = finder.findRequiredViewAsType(source, R.id.et_weibo_content, "field 'etWeiboContent'", EditText.class);
    target.tvContentLength = finder.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
  }

  /**
   * Clears the bound fields. The text watcher still refers to etWeiboContent through its own
   * capture, but tvContentLength becomes null.
   */
  @Override public void unbind() {
    T target = this.target;
    // Rejects a repeat call, since the last line nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.tvTitleCancel = null;
    target.tvTitleOk = null;
    target.rlTitleLayout = null;
    target.etWeiboContent = null;
    // Any code that still uses the target after this point sees null fields.
    target.tvContentLength = null;

    this.target = null;
  }
}

package org.bridalor.cityfun.views;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.bridalor.cityfun.R;

/**
 * Binds all six views by id. A missing id throws while binding.
 */
public class WeiBoEditView$$ViewBinder<T extends WeiBoEditView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_title_cancel, "field 'tvTitleCancel'");
    target.tvTitleCancel = finder.castView(view, R.id.tv_title_cancel, "field 'tvTitleCancel'");
    view = finder.findRequiredView(source, R.id.tv_title_ok, "field 'tvTitleOk'");
    target.tvTitleOk = finder.castView(view, R.id.tv_title_ok, "field 'tvTitleOk'");
    view = finder.findRequiredView(source, R.id.rl_title_layout, "field 'rlTitleLayout'");
    target.rlTitleLayout = finder.castView(view, R.id.rl_title_layout, "field 'rlTitleLayout'");
    view = finder.findRequiredView(source, R.id.et_weibo_content, "field 'etWeiboContent'");
    target.etWeiboContent = finder.castView(view, R.id.et_weibo_content, "field 'etWeiboContent'");
    view = finder.findRequiredView(source, R.id.tv_content_length, "field 'tvContentLength'");
    target.tvContentLength = finder.castView(view, R.id.tv_content_length, "field 'tvContentLength'");
  }

  /**
   * Clears the bound fields. The text watcher still refers to etWeiboContent through its own
   * capture, but tvContentLength becomes null.
   */
  @Override
  public void unbind(T target) {
    target.tvTitleName = null;
    target.tvTitleCancel = null;
    target.tvTitleOk = null;
    target.rlTitleLayout = null;
    target.etWeiboContent = null;
    target.tvContentLength = null;
  }
}

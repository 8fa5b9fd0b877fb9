/*
 * Loads an event's page into a ProgressWebView and keeps a comment counter and an apply button
 * whose label and enabled state the caller chooses. Clicks on the back button, comment row and
 * apply button go to the presenter through EventHelper. WebLoadHelper wraps the web view:
 * loadingError asks it to show an error view that reports clicks to the presenter, and reload
 * restores it before loading again. created must run before the other methods, because it builds
 * the helper and registers the listener.
 */
package org.bridalor.cityfun.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.helper.WebLoadHelper;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.ProgressWebView;

/**
 * An event's page, its comment count and the button that applies or shows the certificate; a page that
 * fails to load is replaced by a reload button.
 */
public class ActiveDetailView extends ViewImpl implements ProgressWebView.OnActionListener {
    @BindView(R.id.active_detail_web_view) ProgressWebView webView;
    @BindView(R.id.active_detail_fab_back) ImageView fabBack;
    @BindView(R.id.rl_active_comment) RelativeLayout rlComment;
    @BindView(R.id.tv_active_comment) TextView tvComment;
    @BindView(R.id.tv_active_apply) TextView tvApply;

    private WebLoadHelper webLoadHelper;
    /**
     * Last count shown, kept so callers can read it back through getCommentNum.
     */
    private long commentNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_detail;
    }

    @Override
    public void created() {
        // Built before the listener is registered, because loadingError uses it.
        webLoadHelper = new WebLoadHelper(webView);
        webView.setOnActionListener(this);
        // Starts the label at 评论 0 until a real count arrives.
        updateCommentCount(0);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, fabBack, rlComment, tvApply);
    }

    @Override
    public void onDestroy() {
        // Destroyed before the superclass teardown, while the bound field still refers to the
        // view.
        webView.destroy();
        super.onDestroy();
    }

    public void fetchData(Active active) {
        webView.loadUrl(active.getUrl());
    }

    /** Back on screen: a page that had failed loads again. */
    public void refresh() {
        if (webView.isError()) reload();
    }

    public void reload() {
        // The helper is restored before reload is called, which reverses the showError call made
        // in loadingError.
        webLoadHelper.restore();
        webView.reload();
    }

    public void apply() {
        showButton("我要报名", true);
    }

    public void unabel() {
        showButton("报名已结束", false);
    }

    public void cert() {
        showButton("查看报名凭证", true);
    }

    /**
     * Shared by the three button states. Visibility is set on every call, so the button appears
     * after whichever state is chosen first.
     */
    private void showButton(String text, boolean enabled) {
        tvApply.setText(text);
        tvApply.setEnabled(enabled);
        tvApply.setVisibility(View.VISIBLE);
    }

    public void updateCommentCount(long num) {
        commentNum = num;
        tvComment.setText("评论 " + num);
    }

    public long getCommentNum() {
        return commentNum;
    }

    @Override
    public void loading(int progress) {
    }

    @Override
    public void loadingStart() {
    }

    @Override
    public void loadingError() {
        // The cast requires the presenter to implement View.OnClickListener; otherwise a
        // ClassCastException is thrown here.
        webLoadHelper.showError((View.OnClickListener) mPresenter);
    }

    @Override
    public void loadingFinished() {
    }

    @Override
    public void scrollChanged(int scrollY) {
    }

    @Override
    public void actionClick(String action) {
    }
}

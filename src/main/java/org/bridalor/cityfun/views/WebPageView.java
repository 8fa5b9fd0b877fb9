/*
 * Shows a URL in a ProgressWebView under a title bar. fetchData sets the title text and starts the
 * load, and only the back arrow's clicks go to the presenter.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.ProgressWebView;

/**
 * A web page under a title bar with a back arrow.
 */
public class WebPageView extends ViewImpl {
    @BindView(R.id.tv_title_name) TextView tvTitleName;
    @BindView(R.id.iv_title_arrow) ImageView ivTitleArrow;
    @BindView(R.id.rl_title_layout) RelativeLayout rlTitleLayout;
    @BindView(R.id.web_view_activity_page) ProgressWebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_page;
    }

    @Override
    public void created() {
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow);
    }

    public void fetchData(String url, String title) {
        // The title is set before the load starts, so it is already shown while the page is
        // fetched.
        tvTitleName.setText(title);
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the superclass teardown, while the bound field still
        // holds it.
        mWebView.destroy();
        super.onDestroy();
    }
}

/*
 * A list footer that implements ILoadListener by showing at most one of three child views: a
 * loading indicator, a tappable error view or a no-more-data view. Each callback sets all three
 * visibilities, so states can be entered in any order, and onLoadFinished hides all of them.
 */
package org.bridalor.cityfun.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.utils.LogUtil;

public class HistoryBlogDayRecycleViewFooter extends LinearLayout implements ILoadListener {
    private View loadingView;
    private View loadingErrorView;
    private View noMoreView;

    public HistoryBlogDayRecycleViewFooter(Context context) {
        super(context);
        init(context);
    }

    public HistoryBlogDayRecycleViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_blog_day_recycleview_footer, null);
        addView(view);
        loadingView = view.findViewById(R.id.loading_view);
        loadingErrorView = view.findViewById(R.id.loading_error_view);
        noMoreView = view.findViewById(R.id.no_more_iv);
        // Starting in the ready state means a freshly built footer already shows the loading
        // indicator.
        onLoadReady();
    }

    public void show() {

    }

    public void hide() {

    }

    @Override
    public void onLoadReady() {
        // Ready and loading look identical; they differ only in the log call.
        loadingView.setVisibility(VISIBLE);
        noMoreView.setVisibility(GONE);
        loadingErrorView.setVisibility(GONE);
    }

    @Override
    public void onLoading() {
        LogUtil.d("TAG", "onLoading");
        loadingView.setVisibility(VISIBLE);
        noMoreView.setVisibility(GONE);
        loadingErrorView.setVisibility(GONE);
    }

    @Override
    public void onLoadFinished() {
        loadingView.setVisibility(GONE);
        noMoreView.setVisibility(GONE);
        loadingErrorView.setVisibility(GONE);
    }

    @Override
    public void onLoadError(OnClickListener l) {
        LogUtil.d("TAG", "onLoadMoreError");
        loadingView.setVisibility(GONE);
        noMoreView.setVisibility(GONE);
        loadingErrorView.setVisibility(VISIBLE);
        // The click handler replaces any earlier one, so the latest error report decides what a
        // tap does.
        loadingErrorView.setOnClickListener(l);
    }

    @Override
    public void onLoadNoMore() {
        LogUtil.d("TAG", "onLoadNoMore");
        loadingView.setVisibility(GONE);
        loadingErrorView.setVisibility(GONE);
        noMoreView.setVisibility(VISIBLE);
    }
}

/*
 * Shows the favourites list inside a MultiStateView that switches among content, error, empty and
 * loading panels. created sets the empty-panel text, the title and the list layout. bindEvent
 * sends taps on the back arrow and on the error panel's message to the presenter through
 * EventHelper. The presenter then supplies the adapter with fetchAdapter and switches panels with
 * loading, error, empty and restore.
 */
package org.bridalor.cityfun.views;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.FavoriteAdapter;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.MultiStateView;
import org.bridalor.cityfun.wraper.RecycleViewDivider;

public class FavoriteView extends ViewImpl {

  @BindView(R.id.iv_title_arrow) ImageView ivTitleArrow;
  @BindView(R.id.favorite_recycler_view) RecyclerView favoriteRecyclerView;
  @BindView(R.id.tv_title_name) TextView tvTitleName;
  // view states: 0 content, 1 error, 2 empty, 3 loading
  @BindView(R.id.favorite_multi) MultiStateView mFavoriteMulti;

  @Override public void created() {

    // The empty panel or its text view may be absent, so both are checked before the
    // favourites-empty message is set.
    View emptyView = mFavoriteMulti.getView(2);
    if (emptyView != null) {
      TextView mEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
      if (mEmpty != null) mEmpty.setText(R.string.empty_favorite);
    }

    tvTitleName.setText(getContext().getString(R.string.my_favorite));
    favoriteRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    favoriteRecyclerView.setItemAnimator(new DefaultItemAnimator());
    // Vertical divider 5 dp thick, converted to pixels for the device, painted in the background
    // colour.
    favoriteRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(),
        LinearLayoutManager.VERTICAL, DeviceUtils.dp2px(getContext(), 5.0F),
        ContextCompat.getColor(getContext(), R.color.colorBackground)));
    favoriteRecyclerView.setHasFixedSize(true);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_favorite;
  }

  @Override public void bindEvent() {
    super.bindEvent();

    // Expects the error panel to contain an error_layout_msg view; taps on it and on the arrow
    // reach the presenter.
    EventHelper.click(mPresenter, ivTitleArrow, mFavoriteMulti.getView(1)
        .findViewById(R.id.error_layout_msg));
  }

  public void fetchAdapter(FavoriteAdapter adapter) {
    favoriteRecyclerView.setAdapter(adapter);
  }

  public void loading() {
    LogUtil.d("showLoadingshowLoadingshowLoading");
    mFavoriteMulti.setViewState(3);
  }

  public void error() {
    mFavoriteMulti.setViewState(1);
  }

  public void empty() {
    mFavoriteMulti.setViewState(2);
  }

  /**
   * True only while the content panel is shown; error, empty or loading all give false.
   */
  public boolean isRestore() {
    return mFavoriteMulti.getViewState() == 0;
  }

  public void restore() {
    mFavoriteMulti.setViewState(0);
  }
}

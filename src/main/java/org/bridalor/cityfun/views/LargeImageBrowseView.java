/*
 * Shows a pager of large images with a back arrow, a save button and a position label. The
 * presenter passes the adapter, start index and page listener to fetchData, then rewrites the
 * label with updateIndex. Taps on the arrow and the save button go to the presenter.
 */
package org.bridalor.cityfun.views;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.ImagePagerAdapter;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.view.ViewImpl;

public class LargeImageBrowseView extends ViewImpl {

  @BindView(R.id.large_image_browse_view_pager) ViewPager mViewPager;
  @BindView(R.id.root) LinearLayout root;
  @BindView(R.id.img_left_arrow) ImageView imgLeftArrow;
  @BindView(R.id.indicator) TextView indicator;
  @BindView(R.id.img_right_save) ImageView imgRightSave;

  @Override public int getLayoutId() {
    return R.layout.activity_large_image_browse;
  }

  @Override public void created() {

  }

  @Override public void bindEvent() {
    super.bindEvent();

    EventHelper.click(mPresenter, imgLeftArrow, imgRightSave);
  }

  public void fetchData(ImagePagerAdapter adapter, int currentPosition,
      ViewPager.OnPageChangeListener pageChangeListener) {

    // The listener is added before setCurrentItem, so the jump to the start page may already reach
    // it.
    mViewPager.addOnPageChangeListener(pageChangeListener);
    mViewPager.setAdapter(adapter);
    mViewPager.setCurrentItem(currentPosition);

    // The label is 1-based: starting at index 0 of 5 images formats with 1 and 5.
    String text = getContext().getString(R.string.large_image_browse_viewpager_indicator,
        currentPosition + 1, mViewPager.getAdapter().getCount());
    indicator.setText(text);
  }

  public void updateIndex(CharSequence position) {
    indicator.setText(position);
  }
}

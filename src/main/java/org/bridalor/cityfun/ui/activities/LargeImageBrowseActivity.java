/*
 * Shows a swipeable pager of full-size images passed in by the launching intent and lets the user
 * save the page currently on screen. created hands off to loadImages, which reads the URL array,
 * finds the starting page by matching the current-image extra, and gives an ImagePagerAdapter,
 * that index and this activity, as page-change and click listener, to the view. onPageSelected
 * keeps currentIndex in step with the pager so the save button acts on the visible image.
 * saveImage downloads on an IO thread and reports the outcome in a hint dialog on the main thread.
 */
package org.bridalor.cityfun.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.ImagePagerAdapter;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.views.LargeImageBrowseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LargeImageBrowseActivity extends SwipeBackActivityPresenterImpl<LargeImageBrowseView>
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_CURRENT_IMAGE_URL = "current_image_url";
    private static final String statePositionKey = "STATE_POSITION";
    private static final String cityfunDirPath = Environment.getExternalStorageDirectory() + "/cityfun/";
    private String[] imageUrls;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Set first by findCurrentIndex, then by every page selection; saveImage uses it to index
     * imageUrls.
     */
    private int currentIndex = 0;

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        loadImages();
    }

    private void loadImages() {
        imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // imageUrls must be assigned first, because findCurrentIndex scans it.
        currentIndex = findCurrentIndex();
        imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        mView.fetchData(imagePagerAdapter, currentIndex, this);
    }

    /**
     * Returns the position of the first URL equal to the current-image extra, or 0 when the array
     * is null or empty or nothing matches; for example, with URLs [a, b, c] and current b it
     * returns 1.
     */
    private int findCurrentIndex() {
        if (imageUrls != null && imageUrls.length > 0) {
            for (int i = 0; i < imageUrls.length; i++) {
                if (getIntent().getStringExtra(EXTRA_CURRENT_IMAGE_URL).equals(imageUrls[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is 1-based: selecting position 2 in a 5-page adapter formats the string
        // with 3 and 5.
        String indicatorText = getString(R.string.large_image_browse_viewpager_indicator, position + 1, imagePagerAdapter.getCount());
        currentIndex = position;
        mView.updateIndex(indicatorText);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil.isFastClick reports as too quick are dropped before any action
        // runs.
        if (FastClickUtil.isFastClick()) return;

        switch (v.getId()) {
            case R.id.img_left_arrow:
                finish();
                break;

            case R.id.img_right_save:
                saveImage(imageUrls[currentIndex]);
                break;
        }
    }

    private void saveImage(String imageUrl) {
        // The save runs on the IO scheduler and its callbacks run on the main thread.
        // bindToLifecycle ends the subscription with the activity's lifecycle. onNext receives
        // only the saved Uri, and the dialog depends on whether the stream completes or fails.
        RestNet.saveImageAndGetPathObservable(this, imageUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // The "saved" hint is shown only when the stream completes; a failure
                        // shows the "save failed" hint instead.
                        DialogUtils.showHintDialog(LargeImageBrowseActivity.this, true, "已保存");
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.showHintDialog(LargeImageBrowseActivity.this, false, "保存失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        // the saved image's uri is not used further
                        Uri uri = (Uri) o;
                    }
                });
    }
}

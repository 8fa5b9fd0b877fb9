/*
 * Feeds an image ViewPager: each position becomes an ImageDetailFragment for the url at that
 * index, and the base class keeps fragment state when pages leave.
 */
package org.bridalor.cityfun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import org.bridalor.cityfun.ui.fragments.ImageDetailFragment;

/**
 * One zoomable image page per url; a null array gives no pages.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private final String[] urls;

    public ImagePagerAdapter(FragmentManager fm, String[] urls) {
        super(fm);
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment per call; only reached for positions below getCount, so never
        // with a null array.
        return ImageDetailFragment.newInstance(urls[position]);
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.length;
    }
}

/*
 * Creates one fragment per image url and passes the url in its arguments Bundle, so the url is
 * still there when the fragment is recreated. When the presenter base reaches created, the view
 * gets a Glide request manager tied to this fragment's lifecycle, plus the url to load.
 */
package org.bridalor.cityfun.ui.fragments;

import android.os.Bundle;

import com.bumptech.glide.Glide;

import org.bridalor.cityfun.presenter.FragmentPresenterImpl;
import org.bridalor.cityfun.views.ImageDetailView;

/**
 * One page of the large image browser: loads its image url into the zoomable view.
 */
public class ImageDetailFragment extends FragmentPresenterImpl<ImageDetailView> {
    private static final String URL_KEY = "url";

    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        mView.fetchData(Glide.with(this), getArguments().getString(URL_KEY));
    }
}

/*
 * Shows an address on a map and hands navigation off to an installed map app. The address
 * (URL-decoded) and the city come from the intent and go to the view's fetchData; the view also
 * receives the Bundle on create and on save so it can keep its own map state. Tapping the title's
 * right button collects the searched point and the user's located point from the view, then picks
 * a map client by which apps are installed. The DialogUtils callbacks onFirstClick and
 * onSecondClick open those clients through IntentUtil.
 */
package org.bridalor.cityfun.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.AppUtil;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.views.LocationView;

public class LocationActivity extends SwipeBackActivityPresenterImpl<LocationView> implements View.OnClickListener, DialogUtils.OnThirdDialogListener {
    /**
     * Both points are refreshed in showNavigationChooser just before any launch, so the callbacks
     * always use the points from the latest tap.
     */
    private LatLonPoint searchPoint;
    private LatLonPoint locatePoint;
    private String addressStr;
    private String city;

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // The view gets the saved Bundle before fetchData so it can restore its state before
        // loading the address.
        mView.onCreate(savedInstance);
        loadIntentData();
    }

    private void loadIntentData() {
        addressStr = getIntent().getStringExtra("addressStr");
        city = getIntent().getStringExtra("city");
        // If decoding throws, the stack trace is printed and the raw extra is kept as the address.
        try {
            addressStr = URLDecoder.decode(addressStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mView.fetchData(city, addressStr);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards to the view so its own state is saved with the activity's.
        mView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_arrow:
                finish();
                break;
            case R.id.tv_title_right:
                showNavigationChooser(v);
                break;
        }
    }

    /**
     * Both points are required: a missing search point shows a "search failed" toast and a missing
     * location shows "locate failed". With both apps installed a menu lets the user choose; with
     * one, that app's launcher runs directly; with none, a toast says no map client was found.
     */
    private void showNavigationChooser(View v) {
        searchPoint = mView.getGLatLonPoint();
        if (searchPoint == null) {
            ToastUtil.showShort(this, "搜索失败");
            return;
        }
        locatePoint = mView.getlLatLonPoint();
        if (locatePoint == null) {
            ToastUtil.showShort(this, "定位失败");
            return;
        }
        boolean hasBaiDuMap = AppUtil.hasBaiDuMap(this);
        boolean hasGaoDeMap = AppUtil.hasGaoDeMap(this);
        if (hasBaiDuMap && hasGaoDeMap) {
            DialogUtils.showMapMenu(v, this);
        } else if (hasBaiDuMap) {
            onFirstClick();
        } else if (hasGaoDeMap) {
            onSecondClick();
        } else {
            ToastUtil.showShort(this, "未找到可用的地图应用客户端");
        }
    }

    /**
     * This launch passes the located start point, the searched destination, the address and the
     * city, while onSecondClick passes only the destination and the address.
     */
    @Override
    public void onFirstClick() {
        IntentUtil.linkBaiDuMap(this, locatePoint, searchPoint, addressStr, city);
    }

    @Override
    public void onSecondClick() {
        IntentUtil.linkGaoDeMap(this, searchPoint, addressStr);
    }

    @Override
    public void onThirdClick() {

    }
}

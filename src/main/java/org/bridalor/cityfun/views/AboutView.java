/*
 * Drives the about screen. Once created, it sets the title from a string resource and shows the
 * app version with a "v" prefix; in bindEvent it passes the title arrow and the presenter to
 * EventHelper.click.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.view.ViewImpl;

public class AboutView extends ViewImpl {
    
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void created() {
        tvTitleName.setText(R.string.about);
        // A version name of "1.2" is shown as "v1.2".
        String version = "v" + DeviceUtils.getVersionName();
        tvAppVersion.setText(version);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow);
    }
}

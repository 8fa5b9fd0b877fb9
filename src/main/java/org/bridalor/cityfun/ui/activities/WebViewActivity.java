/*
 * Shows a web page whose url and title come from the intent's "url" and "title" extras and are
 * passed straight to the view; tapping the title arrow closes the activity.
 */
package org.bridalor.cityfun.ui.activities;

import android.os.Bundle;
import android.view.View;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.views.WebPageView;

public class WebViewActivity extends SwipeBackActivityPresenterImpl<WebPageView>
        implements View.OnClickListener {

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        mView.fetchData(url, title);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that come too quickly are ignored, so a double tap does not call finish
        // twice.
        if(FastClickUtil.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_title_arrow:
                finish();
                break;
            default:
                break;
        }
    }
}

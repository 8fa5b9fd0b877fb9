/*
 * Lets the user edit the share text before posting. It reads the title, URL, logo URL and platform
 * code from the intent extras and passes the bundle to the view. On confirm it shares through a
 * new UMShareAgent with the text from the view, with itself as the listener, and the result shows
 * a toast and closes the screen.
 */
package org.bridalor.cityfun.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.share.IShareListener;
import org.bridalor.cityfun.share.UMShareAgent;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.views.WeiBoEditView;

public class WeiBoEditActivity extends SwipeBackActivityPresenterImpl<WeiBoEditView> implements View.OnClickListener, IShareListener {
    private String title;
    private String url;
    private String logoUrl;
    private int platform;

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);

        // The extras must be present, because the fields below are read from them without a null
        // check.
        Bundle bundle = getIntent().getExtras();
        LogUtil.d("" + (bundle==null));

        title = bundle.getString("title");
        url = bundle.getString("url");
        logoUrl = bundle.getString("logoUrl");
        platform = bundle.getInt("platform");

        mView.fetchShareDate(bundle);
    }

    @Override
    protected void onDestroy() {
        // Static cleanup call on the share agent when this screen ends.
        UMShareAgent.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_cancel:
                finish();
                break;
            case R.id.tv_title_ok:
                UMShareAgent shareAgent = new UMShareAgent(this);
                shareAgent.share(platform, title, mView.getShareText(), url, logoUrl, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void shareFinished(SHARE_MEDIA platform, boolean isSucceed) {
        Toast.makeText(this, isSucceed?"分享成功":"分享失败", Toast.LENGTH_SHORT).show();
        finish();
    }
}

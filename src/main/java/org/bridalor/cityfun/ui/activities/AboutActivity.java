/*
 * Screen whose only click handling is the title back arrow, which finishes the activity. Clicks
 * that FastClickUtil.isFastClick reports as fast are dropped, and other view ids do nothing.
 */
package org.bridalor.cityfun.ui.activities;

import android.view.View;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.views.AboutView;

/**
 * 关于界面
 */

public class AboutActivity extends SwipeBackActivityPresenterImpl<AboutView>implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		if (!FastClickUtil.isFastClick()) {
			switch (view.getId()) {
				case R.id.iv_title_arrow:
					finish();
					break;
				default:
					break;
			}
		}
	}
}

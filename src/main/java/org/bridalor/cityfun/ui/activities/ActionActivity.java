/*
 * Activity screen whose only handled click is the title back arrow, which closes it. A click is
 * ignored when FastClickUtil.isFastClick returns true, and other view ids fall through.
 */
package org.bridalor.cityfun.ui.activities;

import android.view.View;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.views.ActionView;

/** 
 * 活动Activity
 */
public class ActionActivity extends SwipeBackActivityPresenterImpl<ActionView> implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(!FastClickUtil.isFastClick()) {
			switch (v.getId()) {
				case R.id.iv_title_arrow:
					finish();
					break;
				default:
					break;
			}
		}
	}
}

/*
 * Collects feedback text and sends it to the server. onClick routes the send button to
 * sendFeedback, which checks the network and the text, then starts the request and adds the entry
 * to the view without waiting for the answer; the request's outcome is only logged.
 */
package org.bridalor.cityfun.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Feedback;
import org.bridalor.cityfun.bean.NetResult;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.Base64Util;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.views.FeedbackView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends SwipeBackActivityPresenterImpl<FeedbackView> implements
		View.OnClickListener {

	@Override
	public void created(Bundle savedInstance) {
		super.created(savedInstance);

	}

	@Override
	public void onClick(View v) {
		if (!FastClickUtil.isFastClick()) {
			// The send case breaks out of the switch to reach sendFeedback below, while back and
			// any other id return first.
			switch (v.getId()) {
				case R.id.tv_feedback_send: // 完成
					break;
				case R.id.iv_title_arrow: // 返回
					finish();
					return;
				default:
					return;
			}
			sendFeedback();
		}
	}

	private void sendFeedback() {
		if (!NetworkUtils.isConnectedByState(this)) {
			DialogUtils.showHintDialog(this, false, "反馈失败，请检查网络！");
		} else {
			String editTxt = mView.getEditTxt();
			if (TextUtils.isEmpty(editTxt)) {
				ToastUtil.showShort(this, "反馈内容不能为空");
			} else {
				// The local entry carries the current time in milliseconds and is shown right
				// away, even if the request later fails.
				Feedback feedback = new Feedback(null, editTxt, new Date().getTime(), 1);
				sendFeedbackRequest(editTxt);
				mView.submitFeedback(feedback);
			}
		}
	}

	private void sendFeedbackRequest(String editTxt) {
		// The version, the text and the phone number pass through Base64Util.encrypt before
		// sending, while the device UUID goes as it is. The call is bound to the activity
		// lifecycle and its result is only logged.
		RestNet.feedBack("YOUR_FEEDBACK_APP_ID", "YOUR_FEEDBACK_APP_KEY",
				Base64Util.encrypt(DeviceUtils.getVersionName()),
				"android",
				"-",
				Base64Util.encrypt(editTxt),
				DeviceUtils.getUUID(FeedBackActivity.this),
				Base64Util.encrypt(DeviceUtils.getPhoneNumber(FeedBackActivity.this)))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.<NetResult>bindToLifecycle())
				.subscribe(new Subscriber<NetResult>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						LogUtil.d(e.getMessage());
					}

					@Override
					public void onNext(NetResult netResult) {
						LogUtil.d(netResult+"");
					}
				});
	}
}

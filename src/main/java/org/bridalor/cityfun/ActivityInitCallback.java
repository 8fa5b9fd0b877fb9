/*
 * Start-up callback for the SDK: success does nothing.
 */
package org.bridalor.cityfun;

import android.widget.Toast;

import com.alibaba.sdk.android.callback.InitResultCallback;

/**
 * The Alibaba SDK's start-up result for TestActivity: a failure is shown.
 */
class ActivityInitCallback implements InitResultCallback {
    private final TestActivity activity;

    ActivityInitCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int code, String message) {
        // A failure shows a short toast with the SDK's code and message after the fixed prefix.
        Toast.makeText(activity, "初始化失败:" + code + " " + message, Toast.LENGTH_SHORT).show();
    }
}

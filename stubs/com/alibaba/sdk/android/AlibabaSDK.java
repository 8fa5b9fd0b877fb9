/* Stands in for the Alibaba (Baichuan) SDK: a plain stand-in; init succeeds, and the
 * customer-service screen, a remote service, is not there to open. */
package com.alibaba.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.sdk.android.callback.InitResultCallback;

public class AlibabaSDK {
    public static void asyncInit(Context context, InitResultCallback callback) {
        // Calls onSuccess at once, before asyncInit returns, and never onFailure.
        callback.onSuccess();
    }

    public static void openCustomerService(Activity activity, String tribeId) {
        Toast.makeText(activity, "客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}

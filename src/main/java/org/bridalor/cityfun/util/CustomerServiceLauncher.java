/*
 * Holds one activity for its whole lifetime and passes it, with the item id, to
 * AlibabaSDK.openCustomerService on each launch.
 */
package org.bridalor.cityfun.util;

import android.app.Activity;

import com.alibaba.sdk.android.AlibabaSDK;

/**
 * Opens the customer-service chat of a shop item through the Alibaba SDK.
 */
public class CustomerServiceLauncher {
    private final Activity activity;

    public CustomerServiceLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch(String itemId) {
        AlibabaSDK.openCustomerService(activity, itemId);
    }
}

/*
 * Activity that starts the Alibaba SDK asynchronously when created and, when its button handler
 * fires, opens customer service through CustomerServiceLauncher with a fixed identifier.
 */
package org.bridalor.cityfun;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.sdk.android.AlibabaSDK;

import org.bridalor.cityfun.util.CustomerServiceLauncher;

public class TestActivity extends Activity {

    public void btnTest(View button) {
        new CustomerServiceLauncher(this).launch("524749548130");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Initialization runs in the background, and completion goes to an ActivityInitCallback.
        AlibabaSDK.asyncInit(this, new ActivityInitCallback(this));
    }
}

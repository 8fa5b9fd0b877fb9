/*
 * Support-library counterpart of the plain base activity: each instance goes to
 * ActivityBootstrap.bootstrap after super.onCreate, and initData and initView are empty hooks for
 * subclasses.
 */
package org.bridalor.cityfun.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.bridalor.cityfun.activity.ActivityBootstrap;

public class BaseFragmentActivity extends FragmentActivity {
   
    /**
     * 初始化数据
     */
    protected void initData() {
        
    }

    /**
     * 初始化界面
     */
    protected void initView() {
        
    }
    
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        ActivityBootstrap.bootstrap(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
}

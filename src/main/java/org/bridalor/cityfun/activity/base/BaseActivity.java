/*
 * Base activity that passes each new instance to ActivityBootstrap.bootstrap. It also offers empty
 * initData, initView and initListeners hooks, which subclasses override and call themselves.
 */
package org.bridalor.cityfun.activity.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.bridalor.cityfun.activity.ActivityBootstrap;

public class BaseActivity extends Activity {

    public SharedPreferences preferences = null;

    public SharedPreferences.Editor preferencesEditor = null;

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

    /**
     * 初始化事件
     */
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so bootstrap receives an activity whose platform setup is
        // already done.
        ActivityBootstrap.bootstrap(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

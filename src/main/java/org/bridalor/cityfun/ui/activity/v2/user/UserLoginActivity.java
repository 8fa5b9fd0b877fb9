/*
 * Shows the user-center entry screen for users who are not signed in. It offers WeChat, Weibo and
 * QQ sign-in through the shared SocialLoginManager, plus a button that opens registration and a
 * link that opens account login. onCreate runs a fixed sequence: it looks up views, sets the
 * title, attaches click listeners, sizes the status-bar spacer, registers a receiver for two
 * login-session actions and starts UserInfoLoadTask. Each time the screen resumes, a non-null
 * WeiZhiApplication.currentUser sends the user straight on to UserInfoActivity and closes this
 * screen.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.helper.TextStyleHelper;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.social.SocialLoginManager;
import org.bridalor.cityfun.ui.view.MessageToast;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.util.NetworkUtil;

public class UserLoginActivity extends BaseSwipeBackActivity implements
        OnClickListener {

    private LinearLayout topLayout;

    private LinearLayout backLayout;

    private LinearLayout weixinLayout;

    private LinearLayout weiboLayout;

    private LinearLayout qqLayout;

    private Button loginButton;

    private TextView loginText;

    private TextView titleView;

    /**
     * The receiver is built with this activity. It is registered in onCreate and unregistered in
     * onDestroy, so it stays active for the whole activity lifetime, not only while the screen is
     * visible.
     */
    private BroadcastReceiver loginSessionReceiver = new LoginSessionReceiver(
            this);

    /**
     * Stays null until initViews takes the singleton, so onActivityResult checks it before
     * forwarding.
     */
    private SocialLoginManager socialLoginManager = null;

    /**
     * On API 19 and above, the group_relativelayout TextView becomes a visible spacer exactly as
     * tall as the status bar. The root view gets bottom padding equal to the navigation bar
     * height, so content sits between the two system bars. On older versions nothing here runs.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(
                    this);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            tintManager.setNavigationBarTintEnabled(true);

            tintManager.setNavigationBarTintColor(Color.BLACK);

            int titleHeight = config.getStatusBarHeight();
            int mButtonHeight = config.getNavigationBarHeight();
            TextView groupRelativeLayout = (TextView) findViewById(R.id.group_relativelayout);
            groupRelativeLayout.setHeight(titleHeight);
            groupRelativeLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.root).setPadding(0, 0, 0, mButtonHeight);
        }
    }

    private void initTitle() {
        titleView.setText("用户中心");
        // loginText must already have been found, so this depends on initViews running first in
        // onCreate.
        TextStyleHelper.getInstance().apply(loginText);
    }

    private void registerLoginReceiver() {
        // The receiver reacts only to broadcasts whose action matches one of these two exact
        // strings.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ours.weizhi.USER_LOGIN_SESS_MSG");
        filter.addAction("com.ours.weizhi.LOGIN_SESS");
        registerReceiver(loginSessionReceiver, filter);
    }

    private void unregisterLoginReceiver() {
        unregisterReceiver(loginSessionReceiver);
        // The field is cleared after unregistering, so the activity no longer holds the receiver
        // once destroyed.
        loginSessionReceiver = null;
    }

    @Override
    protected void initViews() {
        socialLoginManager = SocialLoginManager
                .getInstance();
        // The manager is initialised with this activity before any login button can be tapped,
        // because listeners are only attached later, in setListeners.
        socialLoginManager.init(this);
        titleView = (TextView) findViewById(R.id.title_name);
        topLayout = (LinearLayout) findViewById(R.id.top_linear1);
        backLayout = (LinearLayout) findViewById(R.id.top_linear2);
        // Although the field is named backLayout, tapping this view opens SettingActivity (see
        // onClick).
        backLayout.setVisibility(View.VISIBLE);
        weixinLayout = (LinearLayout) findViewById(R.id.weixin_login_linear);
        weiboLayout = (LinearLayout) findViewById(R.id.weibo_login_linear);
        qqLayout = (LinearLayout) findViewById(R.id.qq_login_linear);
        loginButton = (Button) findViewById(R.id.login_button);
        loginText = (TextView) findViewById(R.id.login_text);
        super.initViews();
    }

    @Override
    protected void setListeners() {
        topLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
        super.setListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (socialLoginManager != null) {
            // Every activity result delivered to this screen is passed on to the manager, which is
            // how results of flows it started reach it.
            socialLoginManager.onActivityResult(requestCode,
                    resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the FastClickUtil window are dropped, so one tap cannot start two
        // logins or two activities.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // top_linear1 only closes this screen, while top_linear2 opens settings.
            case R.id.top_linear1:
                finish();
                break;
            case R.id.top_linear2:
                startActivity(new Intent(this,
                        SettingActivity.class));
                break;
            // Each login and navigation case checks the network first. When the network is
            // unavailable, it shows a toast with duration argument 2000 and does nothing else.
            // Only when the network is available is the platform handed to the shared manager's
            // login.
            case R.id.weixin_login_linear:
                if (!NetworkUtil.isAvailable(this)) {
                    MessageToast.makeText(this, "当前网络不可用，请检查你的网络设置",
                            2000).show();
                } else
                    SocialLoginManager
                    .getInstance().login(this,
                            SHARE_MEDIA.WEIXIN);
                break;
            case R.id.weibo_login_linear:
                if (!NetworkUtil.isAvailable(this)) {
                    MessageToast.makeText(this, "当前网络不可用，请检查你的网络设置",
                            2000).show();
                } else
                    SocialLoginManager
                    .getInstance().login(this,
                            SHARE_MEDIA.SINA);
                break;
            case R.id.qq_login_linear:
                if (!NetworkUtil.isAvailable(this)) {
                    MessageToast.makeText(this, "当前网络不可用，请检查你的网络设置",
                            2000).show();
                } else
                    SocialLoginManager
                    .getInstance().login(this,
                            SHARE_MEDIA.QQ);
                break;
            // Despite its name, login_button opens RegisteredActivity, while the login_text link
            // opens LoginActivity.
            case R.id.login_button:
                if (!NetworkUtil.isAvailable(this)) {
                    MessageToast.makeText(this, "当前网络不可用，请检查你的网络设置",
                            2000).show();
                } else
                    startActivity(new Intent(this,
                            RegisteredActivity.class));
                break;
            case R.id.login_text:
                if (!NetworkUtil.isAvailable(this)) {
                    MessageToast.makeText(this, "当前网络不可用，请检查你的网络设置",
                            2000).show();
                } else
                    startActivity(new Intent(this,
                            LoginActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_v2);
        initViews();
        initTitle();
        setListeners();
        setupStatusBar();
        // The receiver is registered before UserInfoLoadTask starts, so either session broadcast
        // sent from that point on reaches this activity.
        registerLoginReceiver();
        new UserInfoLoadTask(this)
                .execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered, so the two calls must stay
        // matched.
        unregisterLoginReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // These page-end and session-pause calls pair with the page-start and resume calls in
        // onResume, under the page name UserLoginActivity.
        MobclickAgent.onPageEnd("UserLoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not just at creation. If currentUser became non-null while
        // another screen was in front, coming back here redirects to UserInfoActivity and removes
        // this screen.
        if (WeiZhiApplication.currentUser != null) {
            startActivity(new Intent(this,
                    UserInfoActivity.class));
            finish();
        }
        MobclickAgent.onPageStart("UserLoginActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }
}

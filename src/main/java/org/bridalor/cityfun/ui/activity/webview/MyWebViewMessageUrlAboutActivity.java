/*
 * Displays a single web page in a ProgressWebView. The address comes from the "url" extra, or a
 * fixed default when that is null or empty, and the title comes from the "nametitle" extra.
 * onCreate closes the screen with a toast when there is no network; otherwise initViews sets up
 * the error and loading views and calls loadContent, which either shows a full-width no-network
 * image or attaches and loads the page. onPause and onResume pause and resume the WebView through
 * reflection, tracked by webViewPaused, and keep the go-back receiver registered only while the
 * screen is in front. onDestroy hides the WebView and destroys it later on a Timer.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.Timer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.view.ProgressWebView;
import org.bridalor.cityfun.activity.view.WebViewCallback;
import org.bridalor.cityfun.social.SocialLoginManager;
import org.bridalor.cityfun.ui.view.MessageToast;
import org.bridalor.cityfun.util.ScreenUtil;
import org.bridalor.cityfun.util.NetworkUtil;

public class MyWebViewMessageUrlAboutActivity extends BaseSwipeBackActivity implements
        WebViewCallback {

    private RelativeLayout topLayout;

    private LinearLayout errorLayout;


    private LinearLayout backLayout;
    LinearLayout noNetLayout;

    TextView errorText;

    ProgressWebView webView;

    private SocialLoginManager socialLoginManager = null;

    private LayoutInflater inflater;

    private ImageView loadingImage;

    private TextView titleView;

    /**
     * Starts empty, but onCreate overwrites it with the extra, which can be null. loadContent sets
     * the title only when the value is neither null nor empty.
     */
    private String titleName = "";

    private ImageView noNetImage, noNetButton;

    /**
     * Assigned in onCreate before initViews, because loadContent, called from initViews, attaches
     * and loads it.
     */
    String url = null;

    /**
     * GoBackReceiver receives broadcasts with this action only between onResume and onPause.
     */
    public static String ACTION_GO_BACK = "com.ours.weizhi.webview.MyWebViewFragment.goback";

    private BroadcastReceiver goBackReceiver = new GoBackReceiver(this);

    /**
     * On API 19 and above, sizes the group_relativelayout spacer to the status bar height and pads
     * the bottom of relativetitle by the navigation bar height.
     */
    private void initStatusBar(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(
                    this);
            tintManager.setNavigationBarTintEnabled(true);

            tintManager.setNavigationBarTintColor(Color.BLACK);

            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            int titleHeight = config.getStatusBarHeight();
            int mButtonHeight = config.getNavigationBarHeight();
            TextView groupRelativeLayout = (TextView) findViewById(R.id.group_relativelayout);
            groupRelativeLayout.setHeight(titleHeight);
            findViewById(R.id.relativetitle).setPadding(0, 0, 0, mButtonHeight);
        }
    }

    private void initExtras() {

    }

    private void registerGoBackReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GO_BACK);
        registerReceiver(goBackReceiver, filter);
    }

    private void unregisterGoBackReceiver() {
        if (goBackReceiver != null) {
            unregisterReceiver(goBackReceiver);
        }
    }

    @Override
    protected void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.top_relative_a);
        backLayout = (LinearLayout) findViewById(R.id.top_linear_back1);

        initExtras();

        webView = (ProgressWebView) findViewById(R.id.webview);


        errorLayout = (LinearLayout) findViewById(R.id.error_linear);
        errorLayout.setVisibility(View.GONE);
        errorText = (TextView) findViewById(R.id.error_text);
        loadingImage = (ImageView) findViewById(R.id.loading_image);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                R.anim.rotate_anim);
        // The linear interpolator makes the loading image spin at a constant speed, with no easing
        // at the start or end of each turn.
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        loadingImage.setAnimation(rotateAnimation);

        errorText.setOnClickListener(new RetryClickListener(this));
        backLayout.setOnClickListener(new BackClickListener(this));

        // Runs last, after the error views and their listeners exist, so the load path can use
        // them.
        loadContent();
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    /**
     * True only between a successful reflective onPause and the next onResume, so the WebView is
     * resumed only if it was actually paused here.
     */
    private boolean webViewPaused = false;

    @Override
    public void setPageTitle(String pageTitle) {

    }

    @Override
    protected void loadContent() {

        // Passes 0 to ProgressWebView's user-agent setup before any URL is loaded.
        webView.setUserAgent(0);

        titleView = (TextView) findViewById(R.id.title_name);
        if (!TextUtils.isEmpty(titleName)) {
            titleView.setText(titleName);
        }

        noNetLayout = (LinearLayout) findViewById(R.id.error_linear_nonet);
        // Hidden at the start of every load, so a successful load does not leave an earlier
        // no-network view showing.
        noNetLayout.setVisibility(View.GONE);
        noNetImage = (ImageView) findViewById(R.id.image_nonet);
        noNetButton = (ImageView) findViewById(R.id.button_nonet);

        // The screen width may still be 0 if ScreenUtil was never set up, so it is set up here
        // before sizing the image.
        if (!NetworkUtil.isAvailable(this)) {
            if (ScreenUtil.screenWidth == 0) {
                ScreenUtil.init(this);
            }

            noNetLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noNetImage
                    .getLayoutParams();
            layoutParams.width = ScreenUtil.screenWidth;
            // The height follows a 623-by-434 width-to-height ratio at full screen width. For a
            // width of 1080, 1080 * 434 = 468720, and integer division by 623 gives a height of
            // 752; multiplying before dividing keeps that precision.
            layoutParams.height = ScreenUtil.screenWidth * 434 / 623;
            noNetImage.setLayoutParams(layoutParams);
            noNetButton.setOnClickListener(new NoNetRetryClickListener(this));
        } else {

            // attach receives the same URL, with this activity as callback, before loadUrl starts
            // the load.
            webView.attach(url, this);
            webView.loadUrl(url);
        }
        super.loadContent();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFinish() {
    }

    @Override
    public void showErrorView() {
        // In the error state, the error_linear block stays hidden and only errorText is shown;
        // that is the view initViews wires to RetryClickListener.
        errorLayout.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.my_webview_url_about);
        socialLoginManager = SocialLoginManager
                .getInstance();
        socialLoginManager.init(this);
        if (inflater == null) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        url = getIntent().getStringExtra("url");
        titleName = getIntent().getStringExtra("nametitle");
        // TextUtils.isEmpty treats a missing (null) extra the same as an empty string, so either
        // falls back to the default address.
        if (TextUtils.isEmpty(url)) {
            url = "http://site.example/index/tiaokuan";
        }
        // With no network the screen finishes without calling initViews, so webView stays null.
        // onPause and onDestroy both handle a null webView.
        if (!NetworkUtil.isAvailable(this)) {
            MessageToast.makeText(this, "当前网络不可用，请检查你的网络设置",
                    2000).show();
            finish();
        } else {
            initViews();

            RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.relativetitle);
            initStatusBar(rlLayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Zoom controls are enabled and the view is hidden first. The real destroy is then
            // handed to WebViewDestroyTask on a separate Timer thread, delayed by the platform
            // zoom-controls timeout.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            (new Timer()).schedule(new WebViewDestroyTask(webView), timeout);
        }
        webViewPaused = false;

    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            if (webView != null) {
                // onPause is looked up and called through reflection. If either step throws, the
                // exception is printed and webViewPaused keeps its old value, so onResume does not
                // try to resume a view that was not paused.
                Method method = webView.getClass().getMethod("onPause");
                method.invoke(webView, (Object[]) null);
                webViewPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unregistering here and registering in onResume keeps the go-back receiver active only
        // while the page is in front.
        unregisterGoBackReceiver();
        MobclickAgent.onPageEnd("MyWebViewFragment");
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (webViewPaused) {
                if (webView != null) {
                    Method method = webView.getClass().getMethod("onResume");
                    method.invoke(webView, (Object[]) null);
                }
                webViewPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered on every resume, to pair with the unregistration on every pause.
        registerGoBackReceiver();
        MobclickAgent.onPageStart("MyWebViewFragment"); // 统计页面
    }

}

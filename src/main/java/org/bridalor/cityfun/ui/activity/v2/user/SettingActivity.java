/*
 * A settings screen whose rows open the app market, a share popup, feedback, about, cache clearing
 * and logout, all routed through onClick. The share row dims the screen with an animated mask and
 * shows a bottom popup of eight share icons, each with a listener built from this activity and a
 * dataId. The public handleAction(primary, secondary) runs sharing when primary is 1 and opens
 * feedback or the market when primary is 2. onCreate calls initViews before initData and
 * initListeners, which read the view fields, and calls setupStatusBar last; it sets navBarHeight,
 * which places the popup.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.util.MarketUtils;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.net.AppConstants;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.share.ShareManager;
import org.bridalor.cityfun.util.CacheUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.util.ChannelReporter;
import org.bridalor.cityfun.util.NetworkUtil;
import org.bridalor.cityfun.util.PhoneUtils;
import org.bridalor.cityfun.util.UserStore;
import org.bridalor.cityfun.activity.other.AboutFragment;
import org.bridalor.cityfun.activity.other.FeedbackFragment;
import org.bridalor.cityfun.ui.activity.v2.helper.ProgressHelper;
import org.bridalor.cityfun.ui.view.MessageToast;

/**
 * 设置界面
 */
public class SettingActivity extends BaseSwipeBackActivity implements View.OnClickListener, DataCallback {
    private TextView titleText;
    private LinearLayout backLayout;
    private RelativeLayout marketLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout clearCacheLayout;
    TextView cacheSizeText;
    private Button logoutButton;
    private RelativeLayout maskLayout;
    ProgressHelper helper;
    /**
     * Set by setupStatusBar and left at 0 below API 19; used both as the root's bottom padding and
     * as the popup's bottom offset.
     */
    private int navBarHeight;
    /**
     * Starts true, is false between onPause and onResume, and is exposed through isPageResumed.
     */
    private boolean resumed = true;
    Handler handler = new SettingHandler(this);
    /**
     * Holds the most recent share popup; each showSharePopup call replaces it with a new window.
     */
    PopupWindow popupWindow = null;
    private ShareManager shareManager = null;
    private void showSharePopup(String description, int dataId, int arg1, String arg2) {
        // The mask is shown first so the dimmed layer sits behind the popup; dismissing the popup
        // calls PopupDismissListener, built with this activity.
        setMaskVisible(true);
        LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View vi = li.inflate(R.layout.dialog_share_text, null);
        popupWindow = new PopupWindow(vi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable can be dismissed by a touch outside it or
        // by the back key.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup is anchored on the share row's window at the screen bottom, raised by
        // navBarHeight so it sits above the navigation bar.
        popupWindow.showAtLocation(findViewById(R.id.relative_two), Gravity.BOTTOM, 0, navBarHeight);

        TextView textView = (TextView)vi.findViewById(R.id.dialog_text);
        textView.setText(description);
        ImageView iv1 = (ImageView)vi.findViewById(R.id.imageview1);
        // Each of the eight icons gets its own listener class, built with this activity and the
        // same dataId.
        iv1.setOnClickListener(new ShareItemClickListener1(this,dataId));
        ImageView iv2 = (ImageView)vi.findViewById(R.id.imageview2);
        iv2.setOnClickListener(new ShareItemClickListener2(this,dataId));
        ImageView iv3 = (ImageView)vi.findViewById(R.id.imageview3);
        iv3.setOnClickListener(new ShareItemClickListener3(this,dataId));
        ImageView iv4 = (ImageView)vi.findViewById(R.id.imageview4);
        iv4.setOnClickListener(new ShareItemClickListener4(this,dataId));
        ImageView iv5 = (ImageView)vi.findViewById(R.id.imageview5);
        iv5.setOnClickListener(new ShareItemClickListener5(this,dataId));
        ImageView iv6 = (ImageView)vi.findViewById(R.id.imageview6);
        iv6.setOnClickListener(new ShareItemClickListener6(this,dataId));
        ImageView iv7 = (ImageView)vi.findViewById(R.id.imageview7);
        iv7.setOnClickListener(new ShareItemClickListener7(this,dataId));
        ImageView iv8 = (ImageView)vi.findViewById(R.id.imageview8);
        iv8.setOnClickListener(new ShareItemClickListener8(this,dataId));
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }
    /**
     * 设置导航栏颜色，以及状态栏和导航栏的占位高度
     */
    private void setupStatusBar() {
        // Below API 19 nothing is tinted, the placeholder stays as laid out and navBarHeight
        // remains 0.
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tint = new SystemBarTintManager(this);
            SystemBarTintManager.SystemBarConfig config = tint.getConfig();
            tint.setNavigationBarTintEnabled(true);
            tint.setNavigationBarTintColor(0xFF000000);
            int statusBarHeight = config.getStatusBarHeight();
            navBarHeight = config.getNavigationBarHeight();
            TextView tv = (TextView)findViewById(R.id.group_relativelayout);
            // The placeholder TextView takes the status bar's height and the root gets bottom
            // padding equal to the navigation bar height; for example, a 72 px navigation bar
            // gives 72 px of padding.
            tv.setHeight(statusBarHeight);
            tv.setVisibility(View.VISIBLE);
            View v = findViewById(R.id.root);
            v.setPadding(0,0,0,navBarHeight);
        }
    }
    /**
     * 初始化数据
     */
    protected void initData() {
        helper = new ProgressHelper();
        // Must run after initViews because it writes cacheSizeText, titleText and logoutButton.
        cacheSizeText.setText(CacheUtils.getCacheSize(this));
        shareManager = ShareManager.getInstance();
        // The shared ShareManager instance is initialised with this activity before any share can
        // run.
        shareManager.init(this);
        titleText.setText("设置");
        // With nobody logged in, the logout button gets a different background but still reaches
        // onClick.
        if(WeiZhiApplication.currentUser==null){
            logoutButton.setBackgroundResource(R.drawable.btn_signout_u);
        }
    }
    
    @Override
    protected void initViews() {
        maskLayout = (RelativeLayout) findViewById(R.id.mengban);
        titleText = (TextView)findViewById(R.id.title_name);
        backLayout = (LinearLayout)findViewById(R.id.top_linear1);
        marketLayout = (RelativeLayout) findViewById(R.id.relative_one);
        shareLayout = (RelativeLayout) findViewById(R.id.relative_two);
        feedbackLayout = (RelativeLayout) findViewById(R.id.relative_three);
        aboutLayout = (RelativeLayout) findViewById(R.id.relative_four);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.relative_five);
        cacheSizeText = (TextView)findViewById(R.id.cache_size_text);
        logoutButton = (Button)findViewById(R.id.login_button);
        super.initViews();
    }
    /**
     * primary 1 shares on channel secondary. primary 2 opens feedback when secondary is 2 and the
     * app market for any other secondary. Any other primary does nothing.
     */
    public void handleAction(int primary, int secondary){
        if (primary == 1) {
            String text = null;
            String fullText = null;
            // Channel 8 goes straight to the system share chooser with plain text and returns
            // early, so it skips ShareManager and the share report.
            if (secondary == 8) {
                // 通过系统分享菜单分享
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT,"城会玩｜我觉得好玩，世界才好玩！  请在浏览器中打开："+AppConstants.appUrl);
                intent.putExtra(Intent.EXTRA_SUBJECT, "标题");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent,"分享"));
                return;
            }
            // Channels 1 to 7 each pick a short text and a longer text; any other channel leaves
            // both null and still reaches the share call.
            switch (secondary) {
                case 1:
                    text = "";
                    fullText = "【城会玩｜我觉得好玩，世界才好玩！】发现大深圳最自我的找玩APP！";
                    break;
                case 2:
                    text = "城会玩｜我觉得好玩，世界才好玩！";
                    fullText = "大深圳最自我的找玩APP！玩转一座城，让每一个发现，都是你要的！";
                    break;
                case 3:
                    text = "【城会玩｜我觉得好玩，世界才好玩！】发现大深圳最自我的找玩APP！";
                    fullText = "1";
                    break;
                case 4:
                    text = "城会玩｜我觉得好玩，世界才好玩！";
                    fullText = "大深圳最自我的找玩APP！玩转一座城，让每一个发现，都是你要的！";
                    break;
                case 5:
                    text = "城会玩｜我觉得好玩，世界才好玩！";
                    fullText = "大深圳最自我的找玩APP！玩转一座城，让每一个发现，都是你要的！";
                    break;
                case 6:
                    text = "";
                    fullText = "城会玩｜我觉得好玩，世界才好玩！  请在浏览器中打开："+AppConstants.appUrl;
                    break;
                case 7:
                    text = "hi，我发现了深圳最自我的找玩APP，来试试看吧！";
                    fullText = "城会玩｜我觉得好玩，世界才好玩！  请在浏览器中打开："+AppConstants.appUrl;
                    break;
                default:
                    break;
            }
            // The share result goes to a ShareResultListener built with this activity; the report
            // names the target that PhoneUtils.getTargetName derives from secondary.
            shareManager.share(this, text, fullText, AppConstants.appUrl, secondary, new ShareResultListener(this), R.drawable.logo);
            HashMap<String,String> props = new HashMap<String,String>();
            props.put("target", PhoneUtils.getTargetName(secondary));
            ChannelReporter.getInstance().report(1, ChannelReporter.SHARE_EVENT, props);
            return;
        }
        if(primary==2) {
            if (secondary == 2) {
                Intent intent = new Intent(this, FeedbackFragment.class);
                startActivity(intent);
            }else if(!MarketUtils.openMarket(this, "org.bridalor.cityfun")){
                Toast.makeText(this, "你的手机不支持打开应用市场", Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }
    /**
     * All three DataCallback methods are empty, so nothing here acts on the reply to the logout
     * request sent from onClick.
     */
    @Override
    public void onError(int dataId, String msg) {
    }

    @Override
    public void onSuccess(Object result, int dataId) {

    }

    @Override
    public void onResult(List result, int dataId) {

    }
    public void setMaskVisible(boolean visible){
        // Each call loads a fresh show or hide animation for the mask; hiding uses GONE, so the
        // mask takes no layout space.
        if (visible) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.popshow_bg_anim);
            maskLayout.setAnimation(anim);
            maskLayout.setVisibility(View.VISIBLE);
        } else {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.pophidden_bg_anim);
            maskLayout.setAnimation(anim);
            maskLayout.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        marketLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        super.initListeners();
    }
    public boolean isPageResumed(){
        return resumed;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // shareManager is assigned in initData, and the null check covers a result arriving before
        // that; every result is forwarded to it.
        if (shareManager != null) {
            shareManager.onActivityResult(requestCode, resultCode, intent);
        }
    }
    @Override
    public void onClick(View v) {
        // Drops repeated taps on any item within the interval FastClickUtil uses.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Shared by the feedback and about cases, each of which builds its own target.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.top_linear1:
                finish();
                break;
            case R.id.relative_one:
                // Market, share, feedback and logout need a network and otherwise show a toast
                // (2000 ms, or 1000 ms for logout); about and clear cache also work offline.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    MessageToast.makeText(this, "当前网络不可用，请检查你的网络设置", 2000).show();
                } else {
                    if (!MarketUtils.openMarket(this, "org.bridalor.cityfun")) {
                        Toast.makeText(this, "你的手机不支持打开应用市场", Toast.LENGTH_SHORT).show();
                    }
                    // The market event is reported whether or not openMarket succeeded.
                    ChannelReporter.getInstance().report(0, ChannelReporter.MARKET_EVENT, null);
                }
                break;
            case R.id.relative_two:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    MessageToast.makeText(this, "当前网络不可用，请检查你的网络设置", 2000).show();
                } else {
                    // The popup gets dataId 1, which every icon listener receives.
                    showSharePopup( "分享应用给好友", 1, 1, "0");
                }
                break;
            case R.id.relative_three:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    MessageToast.makeText(this, "当前网络不可用，请检查你的网络设置", 2000).show();
                } else {
                    intent = new Intent(this, FeedbackFragment.class);
                    startActivity(intent);
                    ChannelReporter.getInstance().report(0, ChannelReporter.FEEDBACK_EVENT, null);
                }
                break;
            case R.id.relative_four:
                // 关于我们
                intent = new Intent(this,AboutFragment.class);
                startActivity(intent);
                break;
            case R.id.relative_five:
                // 清除缓存
                new ClearCacheTask(this).execute();
                break;
            case R.id.login_button:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    MessageToast.makeText(this, "当前网络不可用，请检查你的网络设置", 1000).show();
                }else{
                    // The server logout is sent only when a user exists. Local state is cleared
                    // either way: the current user is nulled, the stored user cleared, the logout
                    // action broadcast, the login screen opened and this screen finished.
                    if (WeiZhiApplication.currentUser != null) {
                        CommentApi api = new CommentApi();
                        api.logout(this, WeiZhiApplication.currentUser.getToken());
                    }
                    WeiZhiApplication.currentUser = null;
                    UserStore store = new UserStore();
                    store.clear();
                    Intent intent1 = new Intent("com.ours.weizhi.USER_LOGIN_OUT_MSG");
                    sendBroadcast(intent1);
                    Intent i = new Intent(SettingActivity.this, UserLoginActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_v2);
        // Views are looked up first because initData and initListeners dereference them.
        initViews();           
        initData();
        initListeners();
        setupStatusBar();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cleared after super.onPause and set again in onResume, so isPageResumed is false only
        // while the activity is paused.
        resumed = false;
        MobclickAgent.onPageEnd("UserLoginActivity"); //统计页面
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onPageStart("UserLoginActivity");
        MobclickAgent.onResume(this);
        
    }

}

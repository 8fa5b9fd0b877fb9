/*
 * Shows one article in a progress web view under a title bar that fades in as the page scrolls,
 * with collect, praise and share controls. onCreate finds the article in one of two ways: it looks
 * it up by the intent action, or it reads it from a serialized extra. initViews then binds the
 * views and calls loadContent, which appends user and device parameters to the article URL, loads
 * it, and requests comments through CommentApi with this activity as the callback. DataCallback
 * results repaint the collect and praise icons, and WebViewCallback scroll events drive the title
 * alpha. A GO_BACK_ACTION receiver lives from onCreate to onDestroy, and onDestroy reports reading
 * depth before handing the web view to a timed task.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.view.ProgressWebView;
import org.bridalor.cityfun.activity.view.WebViewCallback;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.share.ShareManager;
import org.bridalor.cityfun.util.ChannelReporter;
import org.bridalor.cityfun.util.NetworkUtil;
import org.bridalor.cityfun.util.PhoneUtils;
import org.bridalor.cityfun.util.ScreenUtil;
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.bean.BlogDay;
import org.bridalor.cityfun.ui.bean.BlogDayStatus;
import org.bridalor.cityfun.updateapk.UpdateChecker;
import com.readystatesoftware.systembartint.SystemBarTintManager.SystemBarConfig;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lanvivex.kpCore.util.AppSettingUtils;

/**
 * Acts as both the web view callback and the data callback, so events from the page and from
 * CommentApi all land on this instance and share the blogDay and statusInfo fields.
 */
public class MyWebViewMessageUrlActivity extends BaseSwipeBackActivity implements WebViewCallback, DataCallback {
    ProgressWebView webView;
    TextView errorText;
    /**
     * Article being shown; it is assigned only in onCreate, which finishes the activity when it is
     * null or has no URL, so later view code relies on it being set.
     */
    BlogDay blogDay = null;
    /**
     * Last collect and praise state from a type-0 status result; it stays null until one arrives,
     * and the type 1 and 3 results update it only when present.
     */
    BlogDayStatus statusInfo;
    TextView replyText;
    ImageView praiseImage;
    TextView praiseText;

    private ShareManager shareManager = null;
    private ImageView loadingImage;
    private LinearLayout errorLinear;

    private TextView titleText;
    private ImageView collectImage;
    private TextView collectText;
    private LinearLayout collectLinear;
    private LinearLayout praiseLinear;
    private RelativeLayout topRelative;
    private RelativeLayout topRelativeTitle;
    private LinearLayout linearB;
    LinearLayout errorNoNetLinear;
    private ImageView noNetImage;
    private ImageView noNetButton;
    private RelativeLayout maskView;
    /**
     * Both values come from the system bar config and stay 0 below API 19, so the title bar then
     * gets no offset and headerHeight subtracts nothing.
     */
    private int statusBarHeight;
    private int topPadding = 0;
    /**
     * Cleared when onCreate bails out before registerShareReceiver runs, so onDestroy does not try
     * to unregister a receiver that was never registered.
     */
    private boolean shouldUnregister = true;
    /**
     * Article URL with the uuid, uid, signkey and version parameters appended; built in
     * loadContent and handed to the web view.
     */
    String url = null;
    private BroadcastReceiver shareReceiver = new GoBackReceiver(this);

    /**
     * Set when onPause pauses the web view, so onResume resumes it only after a matching pause.
     */
    private boolean webViewPaused = false;

    /**
     * Action the GoBackReceiver is registered for while this activity is alive.
     */
    public static String GO_BACK_ACTION = "com.ours.weizhi.webview.MyWebViewFragment.goback";
    PopupWindow sharePopup = null;

    /**
     * Scroll distance over which the title bar fades from clear to opaque, set at the end of
     * applyStatusBarPadding as screen width times 9/16, minus 44 dp and the top inset. With a
     * screen width of 1080 the first term is 9720 / 16 = 607 after integer division.
     */
    private float headerHeight = 0f;
    /**
     * Latest scroll offset, kept so onDestroy can report how far the page was read.
     */
    private int readHeight = 0;

    private LinearLayout topLinearBack;

    private LayoutInflater inflater;
    /**
     * Needs initViews to have run first, because it reads topRelative and topRelativeTitle. On API
     * 19 and up it tints the status and navigation bars and pads the content bottom by the
     * navigation bar height. It also pushes the title bar down by the top inset and sizes the
     * title strip to that inset, so the strip fills the space behind the status bar.
     */
    private void applyStatusBarPadding(View contentLayout) {
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tint = new SystemBarTintManager(this);
            tint.setStatusBarTintEnabled(true);
            tint.setNavigationBarTintEnabled(true);
            tint.setTintColor(0xff000000);
            tint.setTintResource(R.color.notification_color);

            SystemBarConfig config = tint.getConfig();
            contentLayout.setPadding(0, 0, 0, config.getNavigationBarHeight());
            statusBarHeight = config.getStatusBarHeight();
            topPadding=config.getPixelInsetTop(false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topRelative.getLayoutParams();
            layoutParams.setMargins(0, topPadding, 0, 0);
            topRelative.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParamsB = (RelativeLayout.LayoutParams) topRelativeTitle.getLayoutParams();
            layoutParamsB.height=topPadding;
            topRelativeTitle.setLayoutParams(layoutParamsB);
        }
        //计算向上滑动距离
        headerHeight = ScreenUtil.screenWidth * 9 / 16 - ScreenUtil.dip2px(44) - topPadding;
    }
   /**
    * Dims the page with the mask before the popup appears, then shows the share sheet at the
    * bottom of the root layout, lifted by the status bar height. Each of the eight icons gets a
    * listener built with textType and its position 1 to 8, the same numbers share() switches on.
    */
   final void showSharePopup(final String title, final int textType, int type, String target) {
        showMask(true);
        LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupWindow_view = mLayoutInflater.inflate(R.layout.dialog_share_text, null, false);
        sharePopup = new PopupWindow(popupWindow_view,  ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes touches and the back key; setting a background drawable is
        // what lets an outside touch dismiss a PopupWindow on older platform versions.
        sharePopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        sharePopup.setBackgroundDrawable(dw);
        sharePopup.setAnimationStyle(R.style.mypopwindow_anim_style);

        sharePopup.showAtLocation(findViewById(R.id.relativetitle), Gravity.BOTTOM, 0, statusBarHeight);
        TextView text = (TextView) popupWindow_view.findViewById(R.id.dialog_text);
        text.setText(title);
        ((ImageView) popupWindow_view.findViewById(R.id.imageview1)).setOnClickListener(new ShareItemListener(this,textType,1));
        ((ImageView) popupWindow_view.findViewById(R.id.imageview2)).setOnClickListener(new ShareItemListener(this,textType,2));
        ((ImageView) popupWindow_view.findViewById(R.id.imageview3)).setOnClickListener(new ShareItemListener(this,textType,3));
        ((ImageView) popupWindow_view.findViewById(R.id.imageview4)).setOnClickListener(new ShareItemListener(this,textType,4));
        ((ImageView) popupWindow_view.findViewById(R.id.imageview5)).setOnClickListener(new ShareItemListener(this,textType,5));
        ((ImageView) popupWindow_view.findViewById(R.id.imageview6)).setOnClickListener(new ShareItemListener(this,textType,6));
        ((ImageView) popupWindow_view.findViewById(R.id.imageview7)).setOnClickListener(new ShareItemListener(this,textType,7));
        ((ImageView) popupWindow_view.findViewById(R.id.imageview8)).setOnClickListener(new ShareItemListener(this,textType,8));
        sharePopup.setOnDismissListener(new SharePopupDismissListener(this));
    }
    /**
     * Maps the scroll offset to one alpha shared by both title backgrounds and the white title
     * text. Below 20 pixels everything is fully clear; beyond that, alpha is 255 times scrollY /
     * headerHeight, capped at 255. With headerHeight 400 and scrollY 200, scale is 0.5 and alpha
     * is 127; scrollY 600 gives 382, clamped to 255. Exceptions, such as from a view without a
     * background, are swallowed and leave the previous alpha.
     */
    private void updateTitleAlpha(int scrollY) {
        // Recorded before the threshold check, so even small offsets are kept for the read report
        // in onDestroy.
        readHeight=scrollY;
        if (scrollY <20) {
            try {
                topRelative.getBackground().setAlpha(0);
                topRelativeTitle.getBackground().setAlpha(0);
                titleText.setTextColor(Color.argb(0x00, 0xFF, 0xFF, 0xFF));
            } catch (Exception exception) {
            }
        } else {
            //滑动距离比去上面控件高度
            float scale = (float) scrollY / headerHeight;
            try {
                // The float-to-int cast truncates; if headerHeight were still 0 the infinite scale
                // would saturate to Integer.MAX_VALUE and be clamped to 255.
                int alpha = (int) (255 * scale);
                topRelative.getBackground().setAlpha(alpha > 255 ? 255 : alpha);
                topRelativeTitle.getBackground().setAlpha(alpha > 255 ? 255 : alpha);
                titleText.setTextColor(Color.argb(alpha <= 255 ? alpha : 255, 0xFF, 0xFF, 0xFF));
            } catch (Exception exception) {
            }
        }
    }

    private void doNothing() {
    }

    /**
     * Called at the end of onCreate, only after the blogDay check has passed.
     */
    private void registerShareReceiver() {
        IntentFilter shareFilter = new IntentFilter();
        shareFilter.addAction(GO_BACK_ACTION);
        registerReceiver(shareReceiver, shareFilter);
    }

    /**
     * Runs from onDestroy and is skipped when shouldUnregister is false. Any exception, such as
     * one from unregistering twice, is swallowed, and the field is nulled only after a successful
     * unregister.
     */
    private void unregisterShareReceiver() {
        try {
            if(shouldUnregister){
                unregisterReceiver(shareReceiver);
                shareReceiver = null;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Called from onCreate once blogDay is known to be non-null, since the title comes from it. It
     * starts both title backgrounds and the title text fully transparent, so the bar appears only
     * as updateTitleAlpha runs. It then wires the collect, praise, retry, back and bottom-bar
     * listeners and ends by calling loadContent, so loading starts before applyStatusBarPadding
     * runs.
     */
    @Override
    protected void initViews() {
        maskView=(RelativeLayout)findViewById(R.id.mengban);

        topRelative = (RelativeLayout) findViewById(R.id.top_relative_a);
        // The try blocks guard against a layout whose title views have no background drawable.
        try {
            topRelative.getBackground().setAlpha(0);
        } catch (Exception e) {
        }
        topRelativeTitle = (RelativeLayout) findViewById(R.id.top_relative_a1);
        try {
            topRelativeTitle.getBackground().setAlpha(0);
        } catch (Exception e) {
        }
        titleText = (TextView) findViewById(R.id.title_name);
        titleText.setTextColor(Color.argb(0x00, 0xFF, 0xFF, 0xFF));
        titleText.setText(blogDay.getTitle());
        collectText = (TextView) findViewById(R.id.shouchang_text);
        replyText = (TextView) findViewById(R.id.huiwan_text);
        praiseText = (TextView) findViewById(R.id.dianzhan_text);
        collectLinear = (LinearLayout) findViewById(R.id.chouchang_linear);
        collectImage = (ImageView) findViewById(R.id.shouchang_image);
        praiseLinear = (LinearLayout) findViewById(R.id.dianzhan_linear);
        praiseImage = (ImageView) findViewById(R.id.dianzhan_image);
        collectLinear.setOnClickListener(new CollectClickListener(this));
        praiseLinear.setOnClickListener(new PraiseClickListener(this));
        linearB = (LinearLayout) findViewById(R.id.linear_b_4);
        topLinearBack=(LinearLayout) findViewById(R.id.top_linear_back1);
        doNothing();
        webView = (ProgressWebView) findViewById(R.id.webview);
        errorLinear = (LinearLayout) findViewById(R.id.error_linear);
        errorLinear.setVisibility(View.GONE);
        errorText = (TextView) findViewById(R.id.error_text);

        loadingImage = (ImageView) findViewById(R.id.loading_image);

        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.rotate_anim);
        // A linear interpolator keeps the spinner turning at constant speed instead of easing in
        // and out on each turn.
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        loadingImage.setAnimation(anim);

        errorText.setOnClickListener(new RetryClickListener(this));
        topLinearBack.setOnClickListener(new BackClickListener(this));
        linearB.setOnClickListener(new LinearBClickListener(this));

        loadContent();
    }

    /**
     * Each scroll offset reported by the web view goes to updateTitleAlpha, which also records it
     * as readHeight.
     */
    @Override
    public void onScrollChanged(int scrollY) {
        updateTitleAlpha(scrollY);
    }


    /**
     * Builds share text for target types 1 to 8. The category is the first comma-separated tag, or
     * "1" when there are no tags; tags "5,9" give "5". The shared link is the article URL plus pf
     * and cffrom, not the parameterised url from loadContent. Type 8 goes straight to the system
     * chooser with no share report. Other types fill a title and body pair and reach ShareManager
     * only when isToast is 1, while their share event is reported either way.
     */
    public void share(int isToast, int type) {
        String category;
        if (!TextUtils.isEmpty(blogDay.getTags())) {
            String[] tags = blogDay.getTags().split(",");
            category = tags[0];
        } else {
            category = "1";
        }
        String[] shareData = new String[2];
        String target = blogDay.getUrl() + "&pf=1&cffrom=1";
        if (type == 8) {//系统分享
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "【" + blogDay.getTitle() + "｜城会玩】" + "我觉得好玩，世界才好玩！ 请在浏览器中打开：" + target);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "标题");
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "分享"));
        } else {
            // Slot 0 holds a title and slot 1 a body; an unknown type hits the empty default and
            // leaves both null.
            switch (type) {
                case 1:
                    shareData[0] ="";
                    shareData[1] = "【" + blogDay.getTitle() + "｜城会玩】" + "+我觉得好玩，世界才好玩！";
                    break;
                case 2:
                    shareData[0] =blogDay.getTitle() + "｜城会玩";
                    shareData[1] = blogDay.getDescription();
                    break;
                case 3:
                    shareData[0] ="【" + blogDay.getTitle() + "｜城会玩】" + "+我觉得好玩，世界才好玩！";
                    shareData[1] = "1";
                    break;
                case 4:
                    shareData[0] =blogDay.getTitle() + "｜城会玩";
                    shareData[1] =  blogDay.getDescription();
                    break;
                case 5:
                    shareData[0]=blogDay.getTitle() + "｜城会玩";
                    shareData[1] =   blogDay.getDescription();
                    break;
                case 6:
                    shareData[0]="Hey！这篇内容真的很赞！推荐你咯！";
                    shareData[1] = "【" + blogDay.getTitle() + "｜城会玩】" + "我觉得好玩，世界才好玩！ 请在浏览器中打开：" + target;
                    break;
                case 7:
                    shareData[0]="Hey！这篇内容真的很赞！推荐你咯！";
                    shareData[1] ="我收到来自城会玩的推送：【" + blogDay.getTitle() + "|城会玩】" + "+我觉得好玩，世界才好玩！想和我一样获得此类个性推送吗？点击："+target;
                    break;
                default:
            }
            // isToast 1 is the only path that calls ShareManager; with any other value only the
            // report below is sent.
            if (isToast == 1) {
                shareManager.share(MyWebViewMessageUrlActivity.this, shareData[0], shareData[1], target, type, new ShareResultCallback(this), category);
            }
            if (blogDay != null) {
                HashMap<String, String> values = new HashMap<String, String>();
                String title = blogDay.getTitle();
                // Titles are cut to their first 255 characters before reporting.
                values.put("title", title.length() > 255 ? title.substring(0, 255) : title);
                values.put("target", PhoneUtils.getTargetName(type));
                ChannelReporter.getInstance().report(1, ChannelReporter.SHARE_EVENT, values);
            }
        }


    }

    /**
     * Shows the message as a long toast; empty or null messages show nothing, and the type
     * argument is ignored.
     */
    @Override
    public void showToast(int type, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The type selects the payload. Type 0 carries a full BlogDayStatus that repaints the count,
     * the collect star and the like icon. Type 1 means the article was collected and type 3 that
     * it was removed; each updates the star, updates statusInfo if present, and broadcasts a
     * collect list update. Other types are ignored, and any exception, including a payload of the
     * wrong class, is swallowed.
     */
    @Override
    public void onStatusResult(Object obj, int type) {
        try {
            if (type == 0) {
                statusInfo = (BlogDayStatus) obj;
                if (statusInfo != null) {
                    // A count below 1 shows as an empty label rather than 0.
                    if (statusInfo.getCommentCount() < 1) {
                        praiseText.setText("");
                    } else {
                        praiseText.setText(String.valueOf(statusInfo.getCommentCount()));
                    }
                    if (statusInfo.getCollectStatus() == 1) {
                        collectImage.setBackgroundResource(R.drawable.star_click);
                        collectText.setTextColor(getResources().getColor(R.color.main_notification_color));
                    } else {
                        collectImage.setBackgroundResource(R.drawable.star);
                        collectText.setTextColor(Color.parseColor("#444444"));
                    }
                    if (statusInfo.getPraiseStatus() == 1) {
                        praiseImage.setBackgroundResource(R.drawable.like_click);
                        replyText.setTextColor(getResources().getColor(R.color.main_notification_color));
                        praiseText.setTextColor(getResources().getColor(R.color.main_notification_color));
                    } else {
                        praiseImage.setBackgroundResource(R.drawable.like);
                        replyText.setTextColor(Color.parseColor("#444444"));
                        praiseText.setTextColor(Color.parseColor("#444444"));
                    }
                }
            } else if (type == 1) {
                collectImage.setBackgroundResource(R.drawable.star_click);
                collectText.setTextColor(getResources().getColor(R.color.main_notification_color));
                if (statusInfo != null) {
                    statusInfo.setCollectStatus(1);
                }

                // The broadcast carries the message id, channel id, docid and a status of 1 for
                // added or 0 for removed, for any receiver keeping a collect list in step.
                Intent mintent=new Intent("com.ours.weizhi.USER_UPDATE_SHOUC_LIST");
                mintent.putExtra("msgid",blogDay.getMid());
                mintent.putExtra("sid",blogDay.getChannelId());
                mintent.putExtra("status",1);
                mintent.putExtra("docid",blogDay.getDocId());
                sendBroadcast(mintent);
            } else if (type == 3) {
                collectImage.setBackgroundResource(R.drawable.star);
                collectText.setTextColor(Color.parseColor("#444444"));
                if (statusInfo != null) {
                    statusInfo.setCollectStatus(0);
                }

                Intent mintent=new Intent("com.ours.weizhi.USER_UPDATE_SHOUC_LIST");
                mintent.putExtra("msgid",blogDay.getMid());
                mintent.putExtra("sid",blogDay.getChannelId());
                mintent.putExtra("status",0);
                mintent.putExtra("docid",blogDay.getDocId());
                sendBroadcast(mintent);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onEmpty(String message) {
    }



    /**
     * Only type 2 is handled, marking the article liked. It expects statusInfo to have been filled
     * by an earlier type-0 status result, and it leaves the count label unchanged.
     */
    @Override
    public void onPraiseResult(List data, int type) {
        if (type == 2) {
            praiseImage.setBackgroundResource(R.drawable.like_click);
            replyText.setTextColor(getResources().getColor(R.color.main_notification_color));
            statusInfo.setPraiseStatus(1);
        }
    }

    /**
     * The fade animation is attached before the visibility change so it plays as the mask appears
     * or disappears.
     */
    public void showMask(boolean isShow) {
        if (isShow) {
            maskView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.popshow_bg_anim));
            maskView.setVisibility(View.VISIBLE);


        } else {
            maskView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pophidden_bg_anim));
            maskView.setVisibility(View.GONE);

        }
    }



    /**
     * Appends uuid, uid, signkey and version with '&', so the stored URL must already carry a
     * query string; logged-out users get uid 0 and an empty signkey. With no network it shows the
     * offline panel and wires its retry button instead of loading. Otherwise it binds the
     * callback, loads the page and requests comments. super.loadContent runs on both paths.
     */
    @Override
    protected void loadContent() {
        url = blogDay.getUrl();
        if (WeiZhiApplication.currentUser == null) {
            url += "&uuid=" + (AppSettingUtils.getInstance().getDeviceIdentity()) + "&uid=" + 0 + "&signkey=" + "" + "&version=" + UpdateChecker.getVersionName(this);
        } else {
            url += "&uuid=" + AppSettingUtils.getInstance().getDeviceIdentity() + "&uid=" + WeiZhiApplication.currentUser.getUid() + "&signkey=" + WeiZhiApplication.currentUser.getSignKey() + "&version=" + UpdateChecker.getVersionName(this);
        }
        webView.setUserAgent(0);
        errorNoNetLinear = (LinearLayout) findViewById(R.id.error_linear_nonet);

        errorNoNetLinear.setVisibility(View.GONE);
        noNetImage = (ImageView) findViewById(R.id.image_nonet);
        noNetButton = (ImageView) findViewById(R.id.button_nonet);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // ScreenUtil is initialised here on demand because the offline image is sized from its
            // screen width.
            if(ScreenUtil.screenWidth==0){
                ScreenUtil.init(this);
            }
            errorNoNetLinear.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noNetImage.getLayoutParams();
            layoutParams.width = ScreenUtil.screenWidth;
            // The height keeps a 434 to 623 ratio to the width; a width of 1080 gives 468720 / 623
            // = 752 after integer division.
            layoutParams.height = ScreenUtil.screenWidth * 434 / 623;
            noNetImage.setLayoutParams(layoutParams);
            noNetButton.setOnClickListener(new NoNetRetryListener(this));
        } else {
            // The callback is bound before loadUrl so events from the first load already reach
            // this activity.
            webView.bindCallback(url, this);
            webView.loadUrl(url);

            new CommentApi().loadComments(this, String.valueOf(blogDay.getDocId()), String.valueOf(blogDay.getChannelId()));
        }
        super.loadContent();
    }


    @Override
    public void onPageLoaded() {
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * Hides the loading panel and shows the error text, whose click listener set in initViews
     * retries the load.
     */
    @Override
    public void showError() {
        errorLinear.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }




    /**
     * Passes every result on to ShareManager after the base class handles it; the null check
     * covers a result arriving before onCreate has set the manager up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareManager != null) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * ShareManager is set up before anything can fail, so onActivityResult always finds it. A
     * non-empty intent action is treated as a docid and looked up through NewChannelUtil2_3;
     * otherwise the article comes from the mBlogDay extra. Without an article or URL it toasts,
     * clears shouldUnregister and finishes before any view is bound. initViews must come before
     * applyStatusBarPadding, which reads the title views that initViews finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_webview_url);
        shareManager = ShareManager.getInstance();
        shareManager.init(this);
        if (inflater == null) {
            inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        final String docid = getIntent().getAction();
        if (!TextUtils.isEmpty(docid)) {
            blogDay = NewChannelUtil2_3.getInstance().GetDayBlogDayInfoByDocid(docid);
        } else {
            blogDay = (BlogDay) getIntent().getSerializableExtra("mBlogDay");
        }
        if (blogDay == null || TextUtils.isEmpty(blogDay.getUrl())) {
            Toast.makeText(this,"参数错误",Toast.LENGTH_SHORT).show();
            shouldUnregister=false;
            finish();
            return;
        }
        initViews();
        applyStatusBarPadding((RelativeLayout)findViewById(R.id.relativetitle));
        registerShareReceiver();
    }

    /**
     * Reports a read event with the last scroll offset as readHight and a fixed total of 0. It
     * then switches on built-in zoom, hides the web view, and hands it to WebViewDestroyTask on a
     * new Timer after the zoom-controls timeout. Failures are swallowed, and if onCreate finished
     * early webView is null and that part is skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterShareReceiver();
        try {
            if (blogDay != null) {
                HashMap<String, String> values = new HashMap<String, String>();
                String title = blogDay.getTitle();
                values.put("title", title.length() > 255 ? title.substring(0, 255) : title);
                values.put("readHight", String.valueOf(readHeight));
                values.put("totalHight", String.valueOf(0));
                ChannelReporter.getInstance().report(1, ChannelReporter.READ_EVENT, values);
            }
            if (webView != null) {
                webView.getSettings().setBuiltInZoomControls(true);
                webView.setVisibility(View.GONE);
                final long delayZoom = ViewConfiguration.getZoomControlsTimeout();
                new Timer().schedule(new WebViewDestroyTask(webView), delayZoom);
            }
            webViewPaused = false;
        } catch (Exception e) {
        }
    }

    /**
     * Pauses the web view through a reflective lookup of its public onPause and sets webViewPaused
     * only when that call succeeds; failures are printed, not thrown. The analytics page end pairs
     * with the page start in onResume under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                Method pauseMethod = webView.getClass().getMethod("onPause");
                pauseMethod.invoke(webView, (Object[]) null);
                webViewPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobclickAgent.onPageEnd("MyWebViewFragment");
    }

    /**
     * Runs the page's comment() script on every resume, before the web view itself is resumed, and
     * resumes the web view only when onPause had paused it.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                webView.loadUrl("javascript:comment()");
            }
            if (webViewPaused) {
                if (webView != null) {
                    Method resumeMethod = webView.getClass().getMethod("onResume");
                    resumeMethod.invoke(webView, (Object[]) null);
                }
                webViewPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobclickAgent.onPageStart("MyWebViewFragment");
    }
}

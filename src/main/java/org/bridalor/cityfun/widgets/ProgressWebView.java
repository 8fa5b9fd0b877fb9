/*
 * Extends a WebView so that custom link schemes in pages open native screens, and reports page
 * loading, errors and scrolling to one optional listener. The constructor configures JavaScript,
 * caching and zoom, registers a script bridge, and installs the two clients that drive the
 * listener. Every navigation passes through shouldOverrideUrlLoading, which matches the URL
 * against the scheme prefixes in a fixed order and starts an activity, an intent or a permission
 * request. After each page finishes, the page's getAllImgView script is run, and the bridge stores
 * the image list it returns in imageUrls, which a later image link then passes to the image
 * browser.
 */
package org.bridalor.cityfun.widgets;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.bridalor.cityfun.ui.activities.CommentActivity;
import org.bridalor.cityfun.ui.activities.LargeImageBrowseActivity;
import org.bridalor.cityfun.ui.activities.LocationActivity;
import org.bridalor.cityfun.ui.activities.TopicActivity;
import org.bridalor.cityfun.utils.AppLinkUtil;
import org.bridalor.cityfun.utils.AppUtil;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.LogUtil;

import rx.functions.Action1;

/**
 * The telephone and map links cast the constructor's context to RxAppCompatActivity, so the view
 * must be inflated inside such an activity for those links to work.
 */
public class ProgressWebView extends WebView {
    private static final String CITYDAILY_CONTENT_VIEW = "citydaily://content/view?";
    private static final String CITYDAILYAPP_ACT = "citydailyapp://app?act=";
    private static final String CITYDAILYTEL = "citydailytel://tel?number=";
    private static final String CITYDAILYMAP = "citydailymap://map?";
    private static final String CITYDAILYIMGVIEW = "citydailyimgview://imgview?";
    private static final String CITYDAILYURL = "citydailyurl://url?url=";
    private static final String CITYDAILYCOMMENT = "citydailycomment://comment?";
    private static final String CITYDAILYTAOBAO = "citydailytaobao://taobao?url=";
    private static final String JINGDONG = "jd.com/";
    private static final String TAOBAO = "taobao.com/";
    private static final String TIANMAO = "tmall.com/";
    private static final String TAOBAO_ = "taobao://";
    private static final String TIANMAO_ = "tmall://";
    private static final String JINGDONG_ = "openapp.jdmobile://";

	/**
	 * Reset to false at each page start and set to true on a load error, so isError describes only
	 * the most recent load.
	 */
	private boolean error=false;
    /**
     * Stays null until the page's script has called the bridge with a non-empty list; each later
     * call replaces it.
     */
    private String[] imageUrls;
    private Context context;
    /**
     * Holds the latest zoom factor given to onScaleChanged.
     */
    private float scale;
    /**
     * Optional, and every callback site checks it for null, so a view with no listener still loads
     * and routes links.
     */
    private OnActionListener actionListener;

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public interface OnActionListener {
        void loading(int progress);

        void loadingStart();

        void loadingError();

        void loadingFinished();

        void scrollChanged(int scrollY);

        void actionClick(String action);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setWebChromeClient(new MyWebChromeClient());
        setOverScrollMode(OVER_SCROLL_NEVER);
        getSettings().setDefaultTextEncodingName("UTF -8");
        getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JavascriptImageBridge under the name androidHibird, which is how
        // imageUrls gets filled.
        addJavascriptInterface(new JavascriptImageBridge(), "androidHibird");
        getSettings().setAppCacheEnabled(true);//开启缓存功能
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存模式如下：
//		1.LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
//
//				2.LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
//
//								3.LOAD_CACHE_NORMAL: API level 17中已经废弃, 从API level 11开始作用同LOAD_DEFAULT模式
//				4.LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
//
//				5.LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        if (Build.VERSION.SDK_INT >= 19) {
            // Below API 19, image loading is held back here and switched on again in
            // onPageFinished, so text renders before images.
            getSettings().setLoadsImagesAutomatically(true);
        } else {
            getSettings().setLoadsImagesAutomatically(false);
        }
        getSettings().setBlockNetworkImage(false);//true禁止加载网络图片.false加载网络图片
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        setVerticalScrollBarEnabled(true); //垂直显示
        setHorizontalScrollBarEnabled(false); //水平不显示

        getSettings().setSupportZoom(true);  //可缩放
        getSettings().setBuiltInZoomControls(true);  //显示webview缩放按钮
        getSettings().setDomStorageEnabled(true);
        requestFocus();//调用方法，使当前整个WebView获得完整的触摸事件。
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setAllowFileAccess(true); //可以访问文件
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
//page width now matches view port width.
        if (Build.VERSION.SDK_INT >= 20) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        /*********************************
         * 缓存HTTP请求
         ************************************/
        String cacheDirPath = context.getFilesDir().getAbsolutePath() + "/webcache";
        getSettings().setAppCachePath(cacheDirPath);
        // This later call overrides the true set above, so the built-in zoom buttons end up
        // disabled while pinch zoom stays supported.
        getSettings().setBuiltInZoomControls(false);

        setWebViewClient(new WebViewClient() {
            /**
             * 网页加载控制
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never navigates by itself, and
                // ordinary URLs reach the page only through the final view.loadUrl call.
                LogUtil.d("shouldOverrideUrlLoading--URL", url);
                if (url.startsWith("citydaily://content/view")) {
                    String cid = "";
                    // Takes everything after the question mark, for example "mid=3&zt=12", which
                    // leaves cid set to "12"; the cid stays empty when there is no zt key.
                    String params = url.substring(url.indexOf(CITYDAILY_CONTENT_VIEW) + CITYDAILY_CONTENT_VIEW.length(), url.length());
                    String[] paramsArr = params.split("&");
                    for (String str : paramsArr) {
                        String[] temp = str.split("=");
                        if (temp != null && temp.length > 0) {
                            if ("mid".equals(temp[0])) {
                                String mid = temp[1];
                            } else if ("zt".equals(temp[0])) {
                                cid = temp[1];
                            }
                        }
                    }

                    Intent intent = new Intent(context, TopicActivity.class);
                    intent.putExtra("cid", cid);
                    context.startActivity(intent);

                } else if (url.startsWith(CITYDAILYAPP_ACT)) {
                    String action = url.substring(url.lastIndexOf(CITYDAILYAPP_ACT) + CITYDAILYAPP_ACT.length(), url.length());
                    if ("fenxiang".equals(action) && actionListener != null) {
                        actionListener.actionClick(action);
                    }


                } else if (url.startsWith(CITYDAILYTEL)) {
                    final String number = url.substring(url.lastIndexOf(CITYDAILYTEL) + CITYDAILYTEL.length(), url.length());
                    // Binding to DESTROY drops the permission result if the activity is destroyed
                    // before the user answers, so no call starts on a dead context.
                    RxPermissions.getInstance(context).request(Manifest.permission.CALL_PHONE).compose(((RxAppCompatActivity) context).<Boolean>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            LogUtil.d("call" + aBoolean);
                            if (aBoolean) {
                                LogUtil.d(number);
                                IntentUtil.call(context, number);
                            } else {
                                DialogUtils.showPermission(context, "需要开启拨打电话权限,才能使用此功能", null);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });

                } else if (url.startsWith(CITYDAILYMAP)) {
                    // The query string is kept unparsed here and is split only after the location
                    // permissions are granted.
                    final String mapUrl = url.substring(url.indexOf(CITYDAILYMAP) + CITYDAILYMAP.length(), url.length());
                    RxPermissions.getInstance(context).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).compose(((RxAppCompatActivity) context).<Boolean>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            LogUtil.d
                                    ("map" + aBoolean);
                            if (aBoolean) {
                                String addr = null;
                                // Only a city parameter replaces this default, and addr stays null
                                // when absent, so "addr=Main St" alone gives addr "Main St" with
                                // the default city.
                                String city = "0755";

                                String[] mapParams = mapUrl.split("&");
                                for (String mapParam : mapParams) {
                                    String[] temp = mapParam.split("=");
                                    if (temp != null && temp.length > 0) {
                                        if ("city".equals(temp[0])) {
                                            city = temp[1];
                                        } else if ("addr".equals(temp[0])) {
                                            addr = temp[1];
                                        }
                                    }
                                }

                                Intent intent = new Intent(context, LocationActivity.class);
                                intent.putExtra("addressStr", addr);
                                intent.putExtra("city", city);
                                context.startActivity(intent);

                            } else {
                                DialogUtils.showPermission(context, "需要开启定位权限,才能使用此功能", null);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtil.d("start permission map" + throwable.toString());
                        }
                    });


                } else if (url.startsWith(CITYDAILYIMGVIEW)) {
                    //加入图片点击处理
                    String indexStr = url.substring(url.indexOf("index=") + "index=".length(), url.indexOf("&"));
                    int index = Integer.valueOf(indexStr);

                    // The image URL is everything after "img=", so it may itself contain
                    // ampersands.
                    String img = url.substring(url.indexOf("img=") + "img=".length(), url.length());
                	//通过js 存储在　imageUrls　中
                    Intent imageIntent = new Intent(context, LargeImageBrowseActivity.class);
                    imageIntent.putExtra("current_image_url", img);
                    imageIntent.putExtra("image_index", index);
                    // This passes null when the page has not yet reported its images through the
                    // bridge.
                    imageIntent.putExtra("image_urls", imageUrls);
                    context.startActivity(imageIntent);
                } else if (url.startsWith((CITYDAILYURL))) {
                    // The target URL is opened through IntentUtil.loadUrl rather than in this
                    // view, so the current page stays in place.
                    String realUrl = url.substring(url.indexOf(CITYDAILYURL) + CITYDAILYURL.length(), url.length());
                    IntentUtil.loadUrl(context, realUrl, "详情");

                } else if (url.startsWith(CITYDAILYCOMMENT)) {
                    String params = url.substring(url.indexOf(CITYDAILYCOMMENT) + CITYDAILYCOMMENT.length(), url.length());
                    String[] temp = params.split("&");
                    String channleId = null, msgId = null;
                    // Type defaults to 1, and channel and message ids stay null when missing;
                    // "type=2&channelid=7&msgid=5" gives 2, "7" and "5".
                    int type = 1;
                    for (String tt : temp) {
                        String[] ti = tt.split("=");
                        if ("type".equals(ti[0])) {
                            // A type value that is not a number throws here, and each pair must
                            // contain an equals sign, or ti[1] goes out of range.
                            type = Integer.valueOf(ti[1]);
                        } else if ("channelid".equals(ti[0])) {
                            channleId = ti[1];
                        } else if ("msgid".equals(ti[0])) {
                            msgId = ti[1];
                        }
                    }
//					citydailycomment://comment?type=1&channelid=4&msgid=89916
                    Intent intent = new Intent(getContext(), CommentActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("atid", "0");
                    intent.putExtra("channelid", channleId);
                    intent.putExtra("msgid", msgId);
                    intent.putExtra("clickStyle", false);
                    getContext().startActivity(intent);


                } else if (url.startsWith(CITYDAILYTAOBAO)) {
                    // The product URL is the remainder after the prefix; its host picks which
                    // shopping app, if installed, receives it.
                    String realUrl = url.substring(url.lastIndexOf(CITYDAILYTAOBAO) + CITYDAILYTAOBAO.length(), url.length());
                    try {
                        if (!TextUtils.isEmpty(realUrl)) {
                            if (realUrl.contains(JINGDONG)) {
                                // A JD link without the JD app installed falls through to the
                                // in-app page below.
                                if (AppUtil.hasJD(context)) {
                                    IntentUtil.linkJD(context, realUrl);
                                    return true;
                                }
                            } else if (realUrl.contains(TIANMAO)) {
                                if (AppUtil.hasTianMao(context)) {
                                    IntentUtil.linkTianMao(context, realUrl);
                                    return true;
                                } else if (AppUtil.hasTaoBao(context)) {
                                    AppLinkUtil.linkUrl(context, realUrl);
                                    return true;
                                }
                            } else if (realUrl.contains(TAOBAO)) {
                                if (AppUtil.hasTaoBao(context)) {
                                    AppLinkUtil.linkUrl(context, realUrl);
                                    return true;
                                }
                            }
                            // This is reached whenever no matching app was installed, or the URL
                            // named none of the three shops.
                            IntentUtil.loadUrl(context, realUrl, "商品详情");
                        }
                    } catch (Exception e) {
                        // Any failure while checking or launching an app still opens the product
                        // URL in the in-app page.
                        IntentUtil.loadUrl(context, realUrl, "商品详情");
                    }

                } else if (url.startsWith(TAOBAO_) || url.startsWith(TIANMAO_) || url.startsWith(JINGDONG_)) {
                    // Bare shopping-app schemes are swallowed, so the WebView never tries to load
                    // a URL it cannot render.
                    return true;
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            /**
             * 网页加载完毕
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This restores images deferred by the constructor on older APIs; on newer ones
                // the flag is already true.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                if (actionListener != null) {
                    actionListener.loadingFinished();
                }

                if (Build.VERSION.SDK_INT >= 19) {
                    // evaluateJavascript exists from API 19, and older versions run the same
                    // script through a javascript: URL; either way, the result comes back through
                    // the bridge, not through this callback.
                    ProgressWebView.this.evaluateJavascript("javascript:getAllImgView()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });

                } else {
                    view.loadUrl("javascript:getAllImgView()");
                }

			}

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the request, so a page served with a certificate
                // problem is never shown.
                handler.cancel();
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                // The scale is recorded for the view and also logged.
                scale = newScale;
                LogUtil.d("onScaleChanged " + oldScale + "     " + newScale);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The flag is cleared before the listener hears of the new load, so a listener
                // that reads isError in loadingStart sees false.
                error = false;
                if (actionListener != null) {
                    actionListener.loadingStart();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Loading is stopped and the view blanked before the flag and the callback, so the
                // platform's error page never stays on screen.
                view.stopLoading();
                view.clearView();
                error = true;
                if (actionListener != null) {
                    actionListener.loadingError();
                }
            }
        });
    }
    
    public ProgressWebView(Context context) {
        this(context, null);
    }

    public boolean isError(){
        return error;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (actionListener != null) {
            // The value is the bottom edge of the visible area in content pixels, for example 800
            // high and scrolled 1200 gives 2000, which a listener can compare with the content
            // height.
            actionListener.scrollChanged(getHeight() + getScrollY());
        }

    }

    /**
     * Forwards load progress, which the WebView reports from 0 to 100, to the listener.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (actionListener != null) {
                actionListener.loading(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, java.lang.String title) {
            // The title is received but not passed on to the listener.
            super.onReceivedTitle(view, title);
        }
    }

    private class JavascriptImageBridge {
        @JavascriptInterface
        public void getAllImgView(String args) {
            LogUtil.d("getAllImgView=" + args);
            // A null or empty string keeps the previous list, while "a.jpg,b.jpg" replaces it with
            // two entries.
            if (!TextUtils.isEmpty(args))
                imageUrls = args.split(",");
        }
    }
}

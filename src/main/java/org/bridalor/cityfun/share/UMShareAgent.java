/*
 * Wraps the Umeng social SDK for two jobs: sharing content to a chosen platform, and logging in
 * with a QQ, WeChat or Sina Weibo account. Login runs as a chain of callbacks. authLogin
 * authorizes, getUserInfo fetches the profile and fills a User by platform, and loginToServer
 * exchanges that user with the app's server and stores the returned one. Sharing maps SharePanel's
 * integer codes to SHARE_MEDIA and reports the outcome to an IShareListener held in a field. Many
 * settings here are static SDK flags, so one instance's choices affect every other instance.
 * destroy and the fix methods clear static references the SDK holds.
 */
package org.bridalor.cityfun.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.tencent.tauth.Tencent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.ui.model.UserInfo;
import org.bridalor.cityfun.util.UserStore;
import org.bridalor.cityfun.utils.Base64Util;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.StaticUtil;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 友盟分享(第三方登录)相关类
 */
public class UMShareAgent {


    /**
     * The activity that every ShareAction is built on; the login methods take their own Activity
     * argument instead.
     */
    private Activity activity;

    /*配置友盟所需key*///////////////////////////////////////////start
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    private static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";

    /*end*/////////////////////////////////////////////////////////////////////////////////end


    private IShareListener shareListener;

    /**
     * 需要在授权Activity的onActivityResult中调用
     */
    public static void callbackSSO(Context context, int requestCode, int resultCode, Intent data) {
        // Hands the activity result to UMShareAPI so the SDK can deliver the outcome to the
        // UMAuthListener passed in authLogin or getUserInfo.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every construction registers the platform keys and switches off the SDK's toast and log.
     * These are static settings, so an earlier openToast or openLog is undone as soon as another
     * instance is made.
     */
    public UMShareAgent(Activity context) {
        activity = context;

        //配置平台信息
        configPlatforms();

        //关闭分享后的Toast
        Config.IsToastTip = false;
        //关闭分享Log信息
        Log.LOG = false;


    }


    /**
     * Clears static SDK state: the Config dialog, the context held by ContextUtil, and, through
     * fixApiLeak, the fields b of UMShareAPI and sInstance of Tencent handed to StaticUtil.
     */
    public static void destroy() {
        Config.dialog = null;
        ContextUtil.setContext(null);
        fixApiLeak();


    }


    private void configPlatforms() {
        PlatformConfig.setWeixin(WEIXIN_APP_ID, WEIXIN_APP_SECRET);
        //微信 appid appsecret
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
        // QQ和Qzone appid appkey
        PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET);

    }

    /**
     * Like the other toggles below, this writes a static SDK flag, so it changes behavior for
     * every instance, not just this one.
     */
    public void closeToast() {
        Config.IsToastTip = false;
    }

    public void openToast() {
        Config.IsToastTip = true;
    }

    public void closeLog() {
        Log.LOG = false;
    }

    public void openLog() {
        Log.LOG = true;
    }

    public void closeEditor() {
        Config.OpenEditor = false;
    }


    public void openEditor() {
        Config.OpenEditor = true;
    }


    /**
     * logo must be a String or an Integer, matching the two UMImage constructors used; anything
     * else, including null, throws RuntimeException before any sharing starts. Codes without a
     * SHARE_MEDIA case, such as MORE or COPY, share to QQ.
     */
    public void share(int platform, String title, String content, String targetUrl, Object logo, final IShareListener shareListener) {


        LogUtil.d(convertToShareMedia(platform).toString());

        // Kept in a field that the callbacks read when they fire. If another share starts before
        // this one reports, this share's result goes to the newer listener.
        this.shareListener = shareListener;
        UMImage image = null;

        if (logo instanceof String) {
            image = new UMImage(activity, (String) logo);
        } else if (logo instanceof Integer) {
            image = new UMImage(activity, (Integer) logo);
        } else {
            throw new RuntimeException("logoUrl pram only is String Or Integer ");
        }

        LogUtil.d("getPlatform(plat)" + convertToShareMedia(platform) + "\n" +
                "title=" + title + "\n" +
                "text=" + content + " \n" +
                "mtatgetUrl=" + targetUrl + "\n" +
                "logo=" + logo);

        ShareAction shareAction = new ShareAction(activity)
                .setPlatform(convertToShareMedia(platform))
                .withTitle(title)
                .withText(content)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    // Success calls shareFinished with true and cancel calls it with false;
                    // onError only logs, so a failed share reaches the listener with no call at
                    // all.
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        LogUtil.d("onResult" + getPlatformString(platform));
                        if (null != UMShareAgent.this.shareListener) {
                            UMShareAgent.this.shareListener.shareFinished(platform, true);
                        }

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        LogUtil.d("share error" + t.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        if (null != UMShareAgent.this.shareListener) {

                            UMShareAgent.this.shareListener.shareFinished(platform, false);
                        }
                        LogUtil.d("share onCancel");
                    }
                });
        // Every platform except SINA gets the target URL; a SINA share carries only title, text
        // and image.
        if (platform != SharePanel.SINA)
            shareAction.withTargetUrl(targetUrl);

        shareAction.share();
    }

    /**
     * 调用授权登录
     *
     * @param context 传入需要处理事件的Activity
     */
    public void authLogin(final Activity context, final SHARE_MEDIA platform) {
        // On completion the auth data is logged and the flow continues into getUserInfo. Errors
        // and cancellation are ignored, so the caller gets no signal for them.
        UMShareAPI.get(context).doOauthVerify(context, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                for (String key : data.keySet()) {
                    LogUtil.d("TAG", key + "=" + data.get(key) + "\n");
                }

                User authUser = new User();
                // None of the fill methods sets gender, so -1 is what loginToServer sends.
                authUser.setGender(-1);

                //某些平台授权信息不全，单独设置
                if (platform.equals(SHARE_MEDIA.SINA)) {
                    authUser.setOpenid(data.get("uid"));
                    authUser.setUid(data.get("uid"));
                }

                //获取第三方资料
                getUserInfo(context, platform, authUser);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * 获取登录授权用户资料
     *
     * @param context  传入需要处理事件的Activity
     * @param platform 需要授权的平台
     */
    public void getUserInfo(final Activity context, final SHARE_MEDIA platform, final User authUser) {

        // Fills authUser by platform, saves it, then logs in to the server. A platform other than
        // SINA, QQ or WEIXIN is saved and sent with only what authLogin set.
        UMShareAPI.get(context).getPlatformInfo(context, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                LogUtil.d("TAG", "getUserInfo start:\n");

                for (String key : map.keySet()) {
                    LogUtil.d("getUserInfo " + key + "=" + map.get(key) + "\n");
                }

                if (platform == SHARE_MEDIA.SINA) {
                    fillSinaUser(map, authUser);
                } else if (platform == SHARE_MEDIA.QQ) {
                    fillQqUser(map, authUser);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    fillWeixinUser(map, authUser);
                }


                //保存在本地
                SPUtils.putObject(context, "user_sp", "user", authUser);
                //登录到服务器并且将服务器返回的更详细信息给赋值
                loginToServer(context, authUser);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtil.d(share_media.toString() + "----------------------->" + throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * 登录到自己的服务器
     *
     * @param activity 传入需要用于处理事件的Activity
     */
    private void loginToServer(final Activity activity, final User authUser) {
        LogUtil.d("loginMyServer--------->" + authUser.toString() + "\n "+ Base64Util.encrypt(authUser.getHeadimage()));
        // activity must be an RxAppCompatActivity because of the cast in compose. The request runs
        // on a new thread, results come back on the main thread, and bindToLifecycle ends the
        // subscription with the activity's lifecycle.
        RestNet.authLogin(DeviceUtils.getUUID(activity),
                authUser.getPf(), authUser.getOpenid(),
                authUser.getNickname(), Base64Util.encrypt(authUser.getHeadimage()),
                authUser.getGender())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((RxAppCompatActivity) activity).<User>bindToLifecycle())
                .subscribe(
                        new Action1() {
                            @Override
                            public void call(Object o) {
                                handleUser((User) o);

                            }

                            // The server's user is kept, with two fields taken from the
                            // third-party profile: the head image when the server sent none, and
                            // pf in every case.
                            public void handleUser(User user) {
                                //保存用户数据
                                if (TextUtils.isEmpty(user.getHeadimage()))
                                    user.setHeadimage(authUser.getHeadimage());
                                user.setPf(authUser.getPf());
                                SPUtils.saveUser(activity, user);

                                LogUtil.d("authLogin ==" + user.toString());

                                //登录成功广播
                                RxBus.get().post("login", user);
                                //中间一代的用户：如手机登录一样保存，并通知登录页
                                WeiZhiApplication.currentUser = new Gson().fromJson(new Gson().toJson(user), UserInfo.class);
                                new UserStore().save(WeiZhiApplication.currentUser);
                                activity.sendBroadcast(new Intent("com.ours.weizhi.LOGIN_SESS"));


                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable throwable) {
                                LogUtil.d("authLogin----->" + throwable.toString());
                                // Any failure, network or parsing, shows a short "login failed"
                                // toast on the main thread.
                                Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    /**
     * 封装微信授权后用户信息
     *
     * @param map  包含用户信息的map
     * @param user 封装用户信息对象
     */
    private void fillWeixinUser(Map<String, String> map, User user) {

        // A key missing from the WeChat profile map sets the matching field to null.
        user.setPf("weixin");
        user.setHeadimage(map.get("headimgurl"));
        user.setNickname(map.get("nickname"));
        user.setOpenid(map.get("openid"));
    }

    /**
     * 封装QQ授权后用户信息
     *
     * @param map  表示用户信息的Map
     * @param user 封装用户信息对象
     */
    private void fillQqUser(Map<String, String> map, User user) {

        // The pf values "weixin", "qq" and "sina" are what the server receives as the platform;
        // QQ's map uses screen_name and profile_image_url.
        user.setPf("qq");
        user.setHeadimage(map.get("profile_image_url"));
        user.setNickname(map.get("screen_name"));
        user.setOpenid(map.get("openid"));
    }

    /**
     * 封装新浪授权后用户信息
     *
     * @param map  包含用户信息的map
     * @param user 封装用户信息对象
     */
    private void fillSinaUser(Map<String, String> map, User user) {

        // Sina returns the profile as a JSON string under "result". If it doesn't parse, head
        // image and nickname stay unset, but pf is still set to "sina".
        String resultStr = map.get("result");
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            user.setHeadimage(jsonObject.get("avatar_large").toString());
            user.setNickname(jsonObject.get("screen_name").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        user.setPf("sina");
    }

    /**
     * 类型转换 -- 分享类型 to SHARE_MEDIA
     */
    private SHARE_MEDIA convertToShareMedia(int shareType) {
        // Starts at QQ, so codes without a case, such as MORE and COPY, map to QQ.
        SHARE_MEDIA shareMedia = SHARE_MEDIA.QQ;

        switch (shareType) {
            case SharePanel.QQ:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case SharePanel.SINA:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case SharePanel.WEIXIN:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case SharePanel.PENGYOUQUAN:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case SharePanel.QQZONE:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
            case SharePanel.SMS:
                shareMedia = SHARE_MEDIA.SMS;
                break;
            case SharePanel.EMAIL:
                shareMedia = SHARE_MEDIA.EMAIL;
                break;
            default:
                break;
        }
        return shareMedia;
    }

    public static boolean isShowToastPlatform(SHARE_MEDIA platform) {
        // Compares lower-cased SHARE_MEDIA names: true for sina, qzone, qq, weixin and
        // weixin_circle, and false for others such as sms or email.
        String string = platform.toString().toLowerCase();
        LogUtil.d("isShowToastPlatform  " + string);
        return string.equals("sina") || string.equals("qzone") || string.equals("qq")
                || string.equals("weixin") || string.equals("weixin_circle");

    }


    /**
     * 这里不可能涵盖完
     */
    public static int getPlatform(SHARE_MEDIA platform) {
        // Reverses convertToShareMedia by the lower-cased name; a platform whose name isn't listed
        // falls back to QQ and returns 1.
        int ret = SharePanel.QQ;
        String string = platform.toString().toLowerCase();
        if (string.equals("sms")) {
            ret = SharePanel.SMS;
        } else if (string.equals("email")) {
            ret = SharePanel.EMAIL;
        } else if (string.equals("sina")) {
            ret = SharePanel.SINA;
        } else if (string.equals("qzone")) {
            ret = SharePanel.QQZONE;
        } else if (string.equals("qq")) {
            ret = SharePanel.QQ;
        } else if (string.equals("weixin")) {
            ret = SharePanel.WEIXIN;
        } else if (string.equals("weixin_circle")) {
            ret = SharePanel.PENGYOUQUAN;

        }
        return ret;
    }

    public static String getPlatformString(SHARE_MEDIA platform) {
        String string = platform.toString().toLowerCase();
        LogUtil.d("getPlatformString  SHARE_MEDIA    " + string);
        // A platform whose name isn't listed yields an empty string rather than a label.
        String ret = "";
        if (string.equals("sms")) {
            ret = "短信";
        } else if (string.equals("email")) {
            ret = "邮箱";
        } else if (string.equals("sina")) {
            ret = "微博";
        } else if (string.equals("qzone")) {
            ret = "QQ空间";
        } else if (string.equals("qq")) {
            ret = "QQ";
        } else if (string.equals("weixin")) {
            ret = "微信";
        } else if (string.equals("weixin_circle")) {
            ret = "朋友圈";

        }
        return ret;
    }


    public static String getPlatformString(int platform) {
        // Unlisted codes get the MORE label, so the MORE case only makes that explicit.
        String string = "更多";
        switch (platform) {
            case SharePanel.QQ:
                string = "QQ";
                break;
            case SharePanel.SINA:
                string = "微博";
                break;
            case SharePanel.WEIXIN:
                string = "微信";
                break;
            case SharePanel.PENGYOUQUAN:
                string = "朋友圈";
                break;
            case SharePanel.QQZONE:
                string = "QQ空间";
                break;

            case SharePanel.SMS:
                string = "短信";
                break;

            case SharePanel.EMAIL:
                string = "邮箱";
                break;
            case SharePanel.COPY:
                string = "复制";
                break;
            case SharePanel.MORE:
                string = "更多";
                break;
        }

        return string;
    }

    public static void fixUMShareAPILeak() {
        //fix UMShareAPI leak
        try {
            // Sets the static field b of UMShareAPI to null by reflection; if the field is absent
            // or can't be written, the exception is printed and nothing changes.
            Field field = UMShareAPI.class.getDeclaredField("b");
            field.setAccessible(true);
            field.set(null, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public static void fixTencentAPILeak() {
        //fix Tencent leak
        try {
            // Same approach for Tencent's static sInstance.
            Field field = Tencent.class.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public static void fixApiLeak() {
        // Hands StaticUtil the same class and field pairs that the two methods above clear.
        StaticUtil.fixStaticLeak(UMShareAPI.class, "b");
        StaticUtil.fixStaticLeak(Tencent.class, "sInstance");
    }

    public static void fixStaticLeak(Class<?> clazz) {

        // Looks at every declared field but sets only static, non-final ones to null; instance
        // fields and constants are left alone. setAccessible comes first so that private fields
        // can be written.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field :
                fields) {
            field.setAccessible(true);
            try {
                if (Modifier.isStatic(field.getModifiers()) &&
                        !Modifier.isFinal(field.getModifiers())
                        ) {
                    LogUtil.d(field.getClass().getSimpleName() + " is static");
                    field.set(null, null);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}

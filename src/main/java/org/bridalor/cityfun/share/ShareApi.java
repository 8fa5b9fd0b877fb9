/*
 * Builds a share request step by step and hands it to UMShareAgent. The caller must set the
 * platform first with withPlatform. withShareArticleTitle and withTargetUrl read the platform at
 * the moment they are called and store a platform-specific title and URL suffix; changing the
 * platform afterwards does not rewrite them. share passes the platform, title, text, URL and logo
 * to a new UMShareAgent, and callbackSSO forwards an activity result to UMShareAgent's static
 * handler.
 */
package org.bridalor.cityfun.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareApi {
    /**
     * Query-string suffixes added by withTargetUrl. Each one is appended after BASE_TARGET_PARAM,
     * so for most platforms the "&pf=1&cffrom=1" pair ends up twice in the URL.
     */
    public static final String MORE_TARGET_PARAM = "&pf=1&cffrom=1";
    public static final String WEIXIN_TARGET_PARAM = "&pf=1&cffrom=1";
    public static final String PENGYOUQUAN_TARGET_PARAM = "&pf=1&cffrom=1";
    public static final String QQ_TARGET_PARAM = "&pf=1&cffrom=3&from=qq";
    public static final String QQZONE_TARGET_PARAM = "&pf=1&cffrom=3&from=qqzone";
    public static final String WEIBO_TARGET_PARAM = "&pf=1&cffrom=5&from=weibo";
    public static final String EMAIL_TARGET_PARAM = "&pf=1&cffrom=1";
    public static final String SMS_TARGET_PARAM = "&pf=1&cffrom=1";
    public static final String BASE_TARGET_PARAM = "&pf=1&cffrom=1";
    private Activity activity = null;
    private int platform;
    private String articleText;
    private String articleTitle;
    private String targetUrl;
    private String logoUrl;

    public ShareApi(Activity activity) {
        this.activity = activity;
    }

    public ShareApi withPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public ShareApi withShareArticleText(String text) {
        articleText = text;
        return this;
    }

    public ShareApi withShareArticleTitle(String title) {

        // Codes 6 and 7 ignore the given title and store a fixed sentence, and code 8 wraps the
        // title in a longer prompt. A code outside 1–8 leaves articleTitle as it was, which is
        // null on a fresh instance.
        switch (platform) {
            case 1: {
                articleTitle = title + "｜城会玩";
            }
            break;
            case 2: {
                articleTitle = title;
            }
            break;
            case 3: {
                articleTitle = title + "｜城会玩";
            }
            break;
            case 4: {
                articleTitle = title + "1";
            }
            break;
            case 5: {
                articleTitle = title + "｜城会玩";
            }
            break;
            case 6: {
                articleTitle = "Hey！这篇内容真的很赞！推荐你咯！";
            }
            break;
            case 7: {
                articleTitle = "Hey！这篇内容真的很赞！推荐你咯！";
            }
            break;
            case 8: {
                articleTitle = "【" + title + "｜城会玩】我觉得好玩，世界才好玩！ 请在浏览器中打开：";
            }
            break;
        }
        return this;
    }

    public ShareApi withTargetUrl(String url) {
        // Example: url "u" with platform 2 becomes "u&pf=1&cffrom=1&pf=1&cffrom=5&from=weibo".
        // Codes outside 1–8 keep the url as given. With a code in 1–8, a null url becomes the text
        // "null" followed by the suffix, because Java string concatenation does that.
        targetUrl = url;
        switch (platform) {
            case 1: {
                targetUrl += BASE_TARGET_PARAM + QQ_TARGET_PARAM;
            }
            break;
            case 2: {
                targetUrl += BASE_TARGET_PARAM + WEIBO_TARGET_PARAM;
            }
            break;
            case 3: {
                targetUrl += BASE_TARGET_PARAM + WEIXIN_TARGET_PARAM;
            }
            break;
            case 4: {
                targetUrl += BASE_TARGET_PARAM + PENGYOUQUAN_TARGET_PARAM;
            }
            break;
            case 5: {
                targetUrl += BASE_TARGET_PARAM + QQZONE_TARGET_PARAM;
            }
            break;
            case 6: {
                targetUrl += BASE_TARGET_PARAM + EMAIL_TARGET_PARAM;
            }
            break;
            case 7: {
                targetUrl += BASE_TARGET_PARAM + SMS_TARGET_PARAM;
            }
            break;
            case 8: {
                targetUrl += BASE_TARGET_PARAM + MORE_TARGET_PARAM;
            }
            break;
        }
        return this;
    }

    public ShareApi withLogoUrl(String url) {
        logoUrl = url;
        return this;
    }

    public void share(IShareListener listener) {
        // A new agent is created on every call, and the fields are passed as they stand, so any
        // that were never set are sent as null.
        new UMShareAgent(activity).share(platform, articleTitle, articleText, targetUrl, logoUrl, listener);
    }

    /**
     * Its parameters match an Activity's result callback, and it needs no instance or platform to
     * be set.
     */
    public static void callbackSSO(Context context,int requestCode, int resultCode, Intent data) {
        UMShareAgent.callbackSSO(context,requestCode,resultCode,data);
    }
}

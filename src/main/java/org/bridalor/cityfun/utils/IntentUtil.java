/*
 * Starts the app's own pages with their extras and hands links to the dialer, JD, Tmall, Baidu Map
 * and AMap clients through VIEW intents; every start goes through start. Nothing here checks that
 * a handler exists, so startActivity throws ActivityNotFoundException when the target client is
 * absent; AppUtil can test for it first.
 */
package org.bridalor.cityfun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.services.core.LatLonPoint;

import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.ui.activities.DetailActivity;
import org.bridalor.cityfun.ui.activities.LoginActivity;
import org.bridalor.cityfun.ui.activities.WebViewActivity;

/**
 * 页面跳转与外部应用跳转
 */
public final class IntentUtil {
    private IntentUtil() {
    }

    public static void login(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    public static void loadUrl(Context context, String url, String title) {
        start(context, new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    public static void openDetail(Context context, Message message, int type) {
        start(context, new Intent(context, DetailActivity.class).putExtra("message", message).putExtra("type", type));
    }

    /**
     * 打开拨号盘并填入号码
     */
    public static void call(Context context, String number) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * 在京东客户端中打开网页
     */
    public static void linkJD(Context context, String url) {
        // The page url is wrapped in a JSON parameter that is then percent-encoded as a whole into
        // the params query value.
        view(context, "openapp.jdmobile://virtual?params="
                + Uri.encode("{\"category\":\"jump\",\"des\":\"m\",\"url\":\"" + url + "\"}"));
    }

    /**
     * 在天猫客户端中打开网页（http(s) 换成 tmall 协议）
     */
    public static void linkTianMao(Context context, String url) {
        view(context, url.replaceFirst("^https?://", "tmall://"));
    }

    /**
     * 百度地图驾车导航，坐标为高德（gcj02）坐标
     */
    public static void linkBaiDuMap(Context context, LatLonPoint from, LatLonPoint to, String addr, String city) {
        // Each endpoint is passed as latlng plus a display name; coord_type=gcj02 states the
        // coordinates are in the AMap system, so they are sent without conversion, and src names
        // this app.
        view(context, "baidumap://map/direction?origin=latlng:" + from.getLatitude() + "," + from.getLongitude()
                + "|name:" + Uri.encode("我的位置") + "&destination=latlng:" + to.getLatitude() + "," + to.getLongitude()
                + "|name:" + Uri.encode(addr) + "&region=" + Uri.encode(city)
                + "&mode=driving&coord_type=gcj02&src=" + context.getPackageName());
    }

    /**
     * 高德地图导航到目的地
     */
    public static void linkGaoDeMap(Context context, LatLonPoint to, String addr) {
        // The name is percent-encoded while the coordinates are appended as plain numbers.
        view(context, "androidamap://navi?sourceApplication=" + context.getPackageName() + "&poiname=" + Uri.encode(addr)
                + "&lat=" + to.getLatitude() + "&lon=" + to.getLongitude() + "&dev=0&style=2");
    }

    private static void view(Context context, String uri) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Drives the detail screen's WebViewClient with each custom-scheme link a page can hold and checks
 * the screen, intent or popup that follows. Robolectric's ShadowWebView exposes the client and the
 * registered JavaScript interface; because this WebView runs no script, the test fetches the
 * served page itself with OkHttp and calls the bridge method by reflection. The first test grants
 * the call and location permissions up front; the second grants none and expects a hint instead of
 * the map screen.
 */
package org.bridalor.cityfun.widgets;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import backend.BackendServer;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.ui.activities.CommentActivity;
import org.bridalor.cityfun.ui.activities.DetailActivity;
import org.bridalor.cityfun.ui.activities.DetailActivityTest;
import org.bridalor.cityfun.ui.activities.LargeImageBrowseActivity;
import org.bridalor.cityfun.ui.activities.LocationActivity;
import org.bridalor.cityfun.ui.activities.TopicActivity;
import org.bridalor.cityfun.ui.activities.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressWebViewTest {

    @Test
    public void pageLinksOpenTheScreensAndIntentsTheyName() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the activity starts, so the tel and map links go
        // ahead instead of asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent start = new Intent(app, DetailActivity.class).putExtra("message", DetailActivityTest.message("1004"));
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, start).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.detail_web_view);
        ShadowWebView shadowWeb = shadowOf(web);
        ShadowActivity shadow = shadowOf(activity);

        open(shadowWeb, web, "citydaily://content/view?mid=1004&zt=3");
        // The link's zt value 3 reaches TopicActivity as the cid extra.
        Intent i = next(shadow, TopicActivity.class);
        assertEquals("3", i.getStringExtra("cid"));

        open(shadowWeb, web, "citydailyapp://app?act=fenxiang");
        // The share action starts no screen; it shows a popup window.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        open(shadowWeb, web, "citydailytel://tel?number=075512345678");
        // A dial intent names no component, so it is read directly here rather than through
        // next().
        i = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:075512345678", i.getDataString());

        open(shadowWeb, web, "citydailymap://map?city=%E6%B7%B1%E5%9C%B3%E5%B8%82&addr=%E4%B8%96%E7%95%8C%E4%B9%8B%E7%AA%97");
        i = next(shadow, LocationActivity.class);
        // The city and address extras arrive still percent-encoded, exactly as they appear in the
        // link.
        assertEquals("%E6%B7%B1%E5%9C%B3%E5%B8%82", i.getStringExtra("city"));
        assertEquals("%E4%B8%96%E7%95%8C%E4%B9%8B%E7%AA%97", i.getStringExtra("addressStr"));

        // The served page's script hands over its images (the WebView here runs no script), then a tap on the second opens the browser.
        String page = new OkHttpClient().newCall(new Request.Builder().url(shadowWeb.getLastLoadedUrl()).build()).execute().body().string();
        // Captures the quoted image list that the page's script passes to
        // androidHibird.getAllImgView; BackendServer.page writes it as a comma-separated list of
        // the message's image URLs.
        Matcher script = Pattern.compile("androidHibird.getAllImgView\\('([^']*)'\\)").matcher(page);
        // Each image is wrapped in a citydailyimgview link; the second find() below moves this
        // matcher to the second image, index 1.
        Matcher link = Pattern.compile("href=\"(citydailyimgview://[^\"]*)\"").matcher(page);
        // The page is the failure message, so a failing run shows what was actually served.
        assertTrue(page, script.find() && link.find() && link.find());
        Object bridge = shadowWeb.getJavascriptInterface("androidHibird");
        // getDeclaredMethod looks up the method on the bridge's runtime class, and setAccessible
        // lets it be called even when that class or method is not public.
        Method m = bridge.getClass().getDeclaredMethod("getAllImgView", String.class);
        m.setAccessible(true);
        // The image list must reach the bridge before the tap, since the browser intent carries
        // all the URLs and not just the tapped one.
        m.invoke(bridge, script.group(1));
        open(shadowWeb, web, link.group(1));
        // Tapping the second image opens the browser at index 1, with that image as the current
        // one and both URLs in order.
        i = next(shadow, LargeImageBrowseActivity.class);
        assertEquals("http://www.newsapp.example/img/m1004b.png", i.getStringExtra("current_image_url"));
        assertEquals(1, i.getIntExtra("image_index", -1));
        assertArrayEquals(new String[]{"http://www.newsapp.example/img/m1004.png", "http://www.newsapp.example/img/m1004b.png"},
                i.getStringArrayExtra("image_urls"));

        open(shadowWeb, web, "citydailyurl://url?url=http://www.site.example/a.html");
        // A plain url link opens the in-app web screen, titled 详情.
        i = next(shadow, WebViewActivity.class);
        assertEquals("http://www.site.example/a.html", i.getStringExtra("url"));
        assertEquals("详情", i.getStringExtra("title"));

        open(shadowWeb, web, "citydailycomment://comment?type=1&channelid=4&msgid=1004");
        i = next(shadow, CommentActivity.class);
        assertEquals("4", i.getStringExtra("channelid"));
        assertEquals("1004", i.getStringExtra("msgid"));
        // The link carries no atid, and the intent gets "0" for it; the type arrives as an int
        // extra, not a string.
        assertEquals("0", i.getStringExtra("atid"));
        assertEquals(1, i.getIntExtra("type", 0));

        // A shop link opens in the web screen without the shop's app, in the app when it is there.
        open(shadowWeb, web, "citydailytaobao://taobao?url=https://detail.tmall.com/item.htm?id=1");
        // With no com.tmall.wireless package installed, the shop link falls back to the web
        // screen.
        i = next(shadow, WebViewActivity.class);
        assertEquals("商品详情", i.getStringExtra("title"));
        PackageInfo tmall = new PackageInfo();
        tmall.packageName = "com.tmall.wireless";
        // After a package with that name is installed in the shadow package manager, the same link
        // starts an intent whose data swaps the https scheme for tmall.
        shadowOf(app.getPackageManager()).installPackage(tmall);
        open(shadowWeb, web, "citydailytaobao://taobao?url=https://detail.tmall.com/item.htm?id=1");
        assertEquals("tmall://detail.tmall.com/item.htm?id=1", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void mapLinkWithoutLocationPermissionAsksForIt() {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, DetailActivity.class).putExtra("message", DetailActivityTest.message("1005"));
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, start).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.detail_web_view);
        // This test grants no permission, unlike the one above.
        open(shadowOf(web), web, "citydailymap://map?city=0755&addr=x");
        // No screen starts; the only outcome is the hint asking for location permission.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(DetailActivityTest.latestHint().contains("需要开启定位权限,才能使用此功能"));
    }

    private static void open(ShadowWebView shadow, WebView web, String url) {
        // True means the client handled the link itself; the step that follows lets any work it
        // posted run before the caller checks the result.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, url));
        Waits.step();
    }

    private static Intent next(ShadowActivity shadow, Class<?> screen) {
        Intent i = shadow.getNextStartedActivity();
        // Checks by class name which screen the next started intent targets, then hands the intent
        // back for its extras to be checked.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }
}

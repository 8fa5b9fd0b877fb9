/*
 * Opens the map activity with a URL-encoded address and checks how its top_linear3 button hands
 * the route to an installed map app. With no app it toasts, with one it starts that app directly,
 * and with two it shows a popup to choose from. The second test checks that an address the lookup
 * cannot find is reported twice: after the search, and again when navigation is attempted.
 * Installed packages come from the shadow package manager, so each test starts with none.
 */
package org.bridalor.cityfun.ui.activity.v2.mapview;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GaodeMapV2ActivityTest {

    /**
     * Registers a bare package so the activity's installed-app check finds it. It stays installed
     * for the rest of the test, so later clicks see every package added so far.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static GaodeMapV2Activity open(String address) throws Exception {
        // The extra holds the address URL-encoded in utf-8, not the raw text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GaodeMapV2Activity.class)
                .putExtra("addressStr", java.net.URLEncoder.encode(address, "utf-8"));
        return Robolectric.buildActivity(GaodeMapV2Activity.class, intent).setup().get();
    }

    @Test
    public void findsTheAddressAndHandsTheRouteToTheChosenApp() throws Exception {
        GaodeMapV2Activity a = open("世界之窗");
        assertEquals("位置", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        // the device's place comes first, then the address is looked up
        for (int i = 0; i < 5; i++) Waits.step();

        // With no map app installed, the button only toasts and starts nothing.
        a.findViewById(R.id.top_linear3).performClick();
        assertEquals("未找到可用的地图应用客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // With com.autonavi.minimap alone present, the activity starts it directly with an
        // androidamap URI carrying the looked-up coordinates.
        install("com.autonavi.minimap");
        a.findViewById(R.id.top_linear3).performClick();
        Intent amap = shadowOf(a).getNextStartedActivity();
        assertEquals("androidamap", amap.getData().getScheme());
        // The URI is passed as the failure message so a mismatch shows the whole string.
        assertTrue(amap.getData().toString(), amap.getData().toString().contains("&lat=22.536398&lon=113.973128"));

        // With a second package present the activity shows a popup instead; its first child is the
        // com.baidu.BaiduMap entry.
        install("com.baidu.BaiduMap");
        a.findViewById(R.id.top_linear3).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        Intent baidu = shadowOf(a).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        Uri route = baidu.getData();
        // The origin uses the device coordinates named 我的位置, and the destination uses the same
        // looked-up coordinates as the androidamap URI.
        assertTrue(route.toString(), route.toString().contains("origin=latlng:39.908692,116.397477|name:我的位置"));
        assertTrue(route.toString().contains("destination=latlng:22.536398,113.973128"));
        assertTrue(route.toString().contains("region=北京市"));
    }

    @Test
    public void anAddressNotFoundLeavesNothingToNavigateTo() throws Exception {
        GaodeMapV2Activity a = open("没有这个地方");
        for (int i = 0; i < 5; i++) Waits.step();
        // An unknown address toasts 没有搜索到相关数据 after the steps. The button then toasts 搜索失败 even
        // with an app installed, since there is no destination.
        assertEquals("没有搜索到相关数据", ShadowToast.getTextOfLatestToast());
        install("com.autonavi.minimap");
        a.findViewById(R.id.top_linear3).performClick();
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
    }
}

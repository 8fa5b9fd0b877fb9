/*
 * Tests for LocationActivity, which geocodes an address, shows it and the device's place on the
 * map, and hands navigation to an installed map app. The tests expect fixed coordinates for both
 * the geocoded address and the device. Which map apps count as installed is set through the shadow
 * package manager before the screen opens. The title's right button opens the app chooser, and the
 * data URI of the intent that is then started is checked.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.bridalor.cityfun.ui.activities.DetailActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /** Started as the article page's map link starts it: the address URL-encoded, the city a name or citycode (the link's default 0755). */
    private static LocationActivity open(String city, String address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra("addressStr", Uri.encode(address)).putExtra("city", city);
        return Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Only the package name is set; this is enough for the activity to treat that app as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The tap guard lapses after each test too, so that the next test's first tap counts. */
    @After
    public void afterTest() {
        Waits.tapGuardLapses();
    }

    @Test
    public void findsTheAddressLocatesTheDeviceAndHandsNavigationToAMapApp() {
        install("com.baidu.BaiduMap");
        install("com.autonavi.minimap");
        LocationActivity a = open("0755", "世界之窗");
        // The step lets the geocoding result and the device location arrive before the map is
        // read.
        Waits.step();
        // The camera is on the place the geocoder found.
        MapView map = (MapView) a.findViewById(R.id.location_map_view);
        // The map centre is read back by projecting the view's middle point, and is compared to
        // within 1e-3 degrees.
        LatLng center = map.getMap().getProjection().fromScreenLocation(new Point(map.getWidth() / 2, map.getHeight() / 2));
        assertEquals(22.536398, center.latitude, 1e-3);
        assertEquals(113.973128, center.longitude, 1e-3);

        // Both apps are there: the chooser offers them; Baidu gets the device's place and the destination.
        click(a.findViewById(R.id.tv_title_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_baidu));
        String baidu = shadowOf(a).getNextStartedActivity().getDataString();
        // The origin is the device's place, the same one the next test reads from the map.
        assertTrue(baidu.startsWith("baidumap://map/direction?origin=latlng:39.908692,116.397477|"));
        // The destination holds the geocoded coordinates followed by the encoded address as its
        // name.
        assertTrue(baidu.contains("&destination=latlng:22.536398,113.973128|name:" + Uri.encode("世界之窗")));
        // The chooser is opened again to try the second app.
        click(a.findViewById(R.id.tv_title_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_gaode));
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString()
                .contains("&lat=22.536398&lon=113.973128"));
    }

    @Test
    public void showsTheDevicesPlaceOnTheMap() {
        LocationActivity a = open("0755", "世界之窗");
        Waits.step();
        Location mine = ((MapView) a.findViewById(R.id.location_map_view)).getMap().getMyLocation();
        // The device's place is expected exactly, to within 1e-6 degrees.
        assertEquals(39.908692, mine.getLatitude(), 1e-6);
        assertEquals(116.397477, mine.getLongitude(), 1e-6);
    }

    @Test
    public void anAddressTheGeocoderCannotTakeShowsItsCodeAndNavigatesNowhere() {
        install("com.autonavi.minimap");
        LocationActivity a = open("0755", "");
        Waits.step();
        // An empty address makes the geocoder fail, and its code is shown as the toast text.
        assertEquals("1901", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_title_right));
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
        // Navigation is refused with a toast, and nothing is started even though a map app is
        // installed.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

/*
 * Checks that tracking uploads each simulated GPS fix to the server that ServerTest starts for
 * every test. It also checks that stopping tracking, by code or by the home switch, keeps new
 * fixes off the server.
 */
package com.eltanix.nym;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.activity.MainActivity;
import com.eltanix.nym.utils.PreferenceUtil;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * App.initAllSDK, and the home tab once the location permission is granted, upload this device's
 * positions under the account's code until stopTrack; the 定位收集服务 switch stops and starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTrackTest extends ServerTest {

    /**
     * Builds a GPS fix with the given latitude and time and a fixed longitude.
     */
    private static Location at(double lat, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(104.06);
        location.setTime(time);
        return location;
    }

    @Test
    public void uploadsPositionsUnderTheAccountCode() throws Exception {
        JSONObject user = server.addUser("13800000001", "我");
        // Saving the user under bdz_user_info is what UserUtils reads as the signed-in account.
        PreferenceUtil.putString("bdz_user_info", user.toJSONString());
        ShadowLocationManager locations = shadowOf((LocationManager) App.instance().getSystemService(Context.LOCATION_SERVICE));

        App.instance().initAllSDK();
        locations.simulateLocation(at(30.7, 1000));
        // Waits for a terminal named after the phone number and for two stored points; the second
        // point is the simulated fix.
        await(() -> server.find("terminals", "name", "13800000001") != null && server.list("points").size() == 2);
        JSONObject point = server.list("points").getJSONObject(1);
        assertEquals(server.find("terminals", "name", "13800000001").getLong("tid"), point.getLong("tid"));
        assertEquals(30.7, point.getDoubleValue("lat"), 1e-9);

        App.instance().stopTrack();
        locations.simulateLocation(at(30.8, 2000));
        // An upload that does not happen has no event to await, so the test sleeps 300 ms and then
        // checks that the count has stayed at 2.
        Thread.sleep(300);
        assertEquals(2, server.list("points").size());
    }

    @Test
    public void homeTabAsksForLocationAndTheSwitchFollows() throws Exception {
        JSONObject user = server.addUser("13800000001", "我");
        PreferenceUtil.putString("bdz_user_info", user.toJSONString());
        ShadowLocationManager locations = shadowOf((LocationManager) App.instance().getSystemService(Context.LOCATION_SERVICE));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // MainActivity must ask for its permissions with request code 173, and the result
        // delivered below repeats that code.
        assertEquals(173, request.requestCode);
        // Granting in the shadow application first keeps later permission checks in line with the
        // results delivered next, which hold two grants for the two permissions requested.
        shadowOf(App.instance()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(173, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        locations.simulateLocation(at(30.7, 100000));
        await(() -> server.list("points").size() == 2);

        ((PageNavigationView) main.findViewById(R.id.tab)).getChildAt(3).performClick();
        CompoundButton localService = main.findViewById(R.id.local_service_sw);
        // The first toggle turns collection off, so the next fix must not add a point. The second
        // toggle turns it back on, and the third point carries latitude 30.9.
        localService.toggle();
        locations.simulateLocation(at(30.8, 200000));
        Thread.sleep(300);
        assertEquals(2, server.list("points").size());
        localService.toggle();
        locations.simulateLocation(at(30.9, 300000));
        await(() -> server.list("points").size() == 3);
        assertEquals(30.9, server.list("points").getJSONObject(2).getDoubleValue("lat"), 1e-9);
    }
}

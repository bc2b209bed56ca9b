package com.eltanix.nym;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** App.initAllSDK uploads this device's positions under the account's code until stopTrack. */
@RunWith(RobolectricTestRunner.class)
public class AppTrackTest extends ServerTest {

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
        PreferenceUtil.putString("bdz_user_info", user.toJSONString());
        ShadowLocationManager locations = shadowOf((LocationManager) App.instance().getSystemService(Context.LOCATION_SERVICE));

        App.instance().initAllSDK();
        locations.simulateLocation(at(30.7, 1000));
        await(() -> server.find("terminals", "name", "13800000001") != null && server.list("points").size() == 2);
        JSONObject point = server.list("points").getJSONObject(1);
        assertEquals(server.find("terminals", "name", "13800000001").getLong("tid"), point.getLong("tid"));
        assertEquals(30.7, point.getDoubleValue("lat"), 1e-9);

        App.instance().stopTrack();
        locations.simulateLocation(at(30.8, 2000));
        Thread.sleep(300);
        assertEquals(2, server.list("points").size());
    }
}

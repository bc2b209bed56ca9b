/*
 * Tests three parts of BbPay obtained through getInstance: the query string built after
 * initPaySdk, getConfig with configs seeded into the server's "configs" list, and closePayView on
 * an activity.
 */
package com.eltanix.nym.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** BbPay's upload parameters, its remote config from the stand-in config server, closePayView. */
@RunWith(RobolectricTestRunner.class)
public class BbPayTest extends ServerTest {

    @Test
    public void uploadParamHoldsEveryField() {
        Context app = RuntimeEnvironment.getApplication();
        // Fixing ANDROID_ID makes the deviceid field predictable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        BbPay pay = BbPay.getInstance(app);
        pay.initPaySdk("key-1", Constants.CHANNEL);
        // Fields come in a fixed order; model, brand and IP are read from the runtime, so only
        // their positions are checked.
        assertEquals("packagename=com.eltanix.nym&appkey=key-1&deviceid=a1b2c3d4&sdkversion=1.2.0&os=android&phonemodel="
                + Build.MODEL + "&brand=" + Build.BRAND + "&ipaddress=" + BbPayUtils.getLocalIpAddress()
                + "&appversion=1.0.0", pay.genUploadParam());
    }

    @Test
    public void configOfKnownKeyReachesListenerOnly() throws Exception {
        // A config record matched by app_key and params_key, whose data is what the listener
        // receives.
        JSONObject config = new JSONObject();
        config.put("app_key", "key-1");
        config.put("params_key", "ad_config");
        config.put("data", JSONObject.parseObject("{\"showAd\":true}"));
        server.list("configs").add(config);
        BbPay pay = BbPay.getInstance(RuntimeEnvironment.getApplication());
        pay.initPaySdk("key-1", Constants.CHANNEL);
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        // Neither an unknown key nor an empty key calls the listener; the pause gives them time to
        // do so before the known key is asked.
        pay.getConfig("other", results::add);
        pay.getConfig("", results::add);
        Thread.sleep(300);
        pay.getConfig("ad_config", results::add);
        await(() -> !results.isEmpty());
        // The second pause lets any late callback show up, so a size of 1 means only the known key
        // answered.
        Thread.sleep(300);
        assertEquals(1, results.size());
        // The listener gets the config's data as a JSON string.
        assertEquals(true, JSONObject.parseObject(results.get(0)).getBoolean("showAd"));
    }

    @Test
    public void closePayViewFinishesActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity itself is passed to getInstance, and closePayView is expected to finish it.
        BbPay.getInstance(activity).closePayView();
        assertTrue(activity.isFinishing());
    }
}

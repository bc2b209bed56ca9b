package com.eltanix.nym.utils;

import android.app.Activity;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J20: BbPay's upload parameters, its remote config from the stand-in config server, closePayView. */
@RunWith(RobolectricTestRunner.class)
public class BbPayTest extends ServerTest {

    @Test
    public void uploadParamHoldsEveryField() {
        BbPay pay = BbPay.getInstance(RuntimeEnvironment.getApplication());
        pay.initPaySdk("key-1", Constants.CHANNEL);
        Map<String, String> fields = new HashMap<>();
        for (String pair : pay.genUploadParam().split("&")) {
            fields.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        assertEquals("com.eltanix.nym key-1 1.2.0 android " + Build.MODEL + " " + Build.BRAND + " 1.0.0",
                String.join(" ", fields.get("packagename"), fields.get("appkey"), fields.get("sdkversion"),
                        fields.get("os"), fields.get("phonemodel"), fields.get("brand"), fields.get("appversion")));
        assertTrue(fields.keySet().containsAll(java.util.Arrays.asList("deviceid", "ipaddress")));
        assertEquals(9, fields.size());
    }

    @Test
    public void configOfKnownKeyReachesListenerOnly() throws Exception {
        JSONObject config = new JSONObject();
        config.put("app_key", "key-1");
        config.put("params_key", "ad_config");
        config.put("data", JSONObject.parseObject("{\"showAd\":true}"));
        server.list("configs").add(config);
        BbPay pay = BbPay.getInstance(RuntimeEnvironment.getApplication());
        pay.initPaySdk("key-1", Constants.CHANNEL);
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        pay.getConfig("other", results::add);
        pay.getConfig("", results::add);
        Thread.sleep(300);
        pay.getConfig("ad_config", results::add);
        await(() -> !results.isEmpty());
        Thread.sleep(300);
        assertEquals(1, results.size());
        assertEquals(true, JSONObject.parseObject(results.get(0)).getBoolean("showAd"));
    }

    @Test
    public void closePayViewFinishesActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BbPay.getInstance(activity).closePayView();
        assertTrue(activity.isFinishing());
    }
}

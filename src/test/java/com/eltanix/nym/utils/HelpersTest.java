/*
 * Checks small helpers with fixed inputs: phone and money formatting in CommonUtils and the replay
 * intent it starts, a byte round trip through ByteToInputStream, enum lookup by code including
 * fallbacks, and the crash-log FileProvider mapping.
 */
package com.eltanix.nym.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.eltanix.nym.activity.ReplayActivity;
import com.eltanix.nym.enums.AuthStatus;
import com.eltanix.nym.enums.EventType;
import com.eltanix.nym.enums.OrderStatus;
import com.eltanix.nym.enums.PayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.TreeSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** CommonUtils, the small helpers and the file provider. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void commonUtilsTelMoneyAndReplay() {
        // A "+86" or bare "86" prefix and the spaces are stripped, leaving 11 digits.
        assertEquals("13800138000", CommonUtils.doTel("+86 138 0013 8000"));
        assertEquals("13800138000", CommonUtils.doTel("8613800138000"));
        // Amounts are in cents: 12345 gives "123.45" and 5 gives "0.05", while with one decimal
        // 12345 gives "123.5".
        assertEquals("123.45 0.05 123.5", CommonUtils.toMoneyString(12345) + " " + CommonUtils.toMoneyString(5)
                + " " + CommonUtils.toMoneyString(12345, 1));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The extras hold exactly time, name, code and isTest, sorted here by the TreeSet for a
        // stable comparison.
        CommonUtils.goReplay(activity, "13900139000", "2026-12-18", "妈妈", "13800138000", true);
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("2026-12-18 妈妈 13800138000 true [code, isTest, name, time]", replay.getStringExtra("time") + " "
                + replay.getStringExtra("name") + " " + replay.getStringExtra("code") + " "
                + replay.getBooleanExtra("isTest", false) + " " + new TreeSet<>(replay.getExtras().keySet()));
        assertEquals(ReplayActivity.class, Constants.SKIP_CLASS);
    }

    @Test
    public void bytesSurviveStreamRoundTrip() throws Exception {
        // The values run from 1 to 250, so those past 127 wrap to negative bytes and are covered
        // as well.
        byte[] bytes = new byte[250];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i + 1);
        }
        assertArrayEquals(bytes, ByteToInputStream.input2byte(ByteToInputStream.byte2Input(bytes)));
    }

    @Test
    public void getByCodeFindsOrFallsBack() {
        // Unknown codes fall back: AuthStatus 7 gives INIT, and EventType 999 gives UNKNOWN.
        assertEquals(AuthStatus.REJECT, AuthStatus.getByCode(2));
        assertEquals(AuthStatus.INIT, AuthStatus.getByCode(7));
        assertEquals(EventType.CLICK_MAP_LOCATE, EventType.getByCode(209));
        assertEquals(EventType.UNKNOWN, EventType.getByCode(999));
        assertEquals(OrderStatus.REFUNDED, OrderStatus.getByCode(3));
        assertEquals(OrderStatus.NORMAL, OrderStatus.getByCode(0));
        assertEquals(PayType.WECHAT, PayType.getByCode(1));
        assertEquals(PayType.ALIPAY, PayType.getByCode(0));
    }

    @Test
    public void buglyFileProviderServesAppFiles() {
        Context app = RuntimeEnvironment.getApplication();
        // The authority is the package name plus ".fileProvider", and it resolves to
        // BuglyFileProvider.
        String authority = app.getPackageName() + ".fileProvider";
        assertEquals(BuglyFileProvider.class.getName(), app.getPackageManager().resolveContentProvider(authority, 0).name);
        // A file in the cache directory maps to the "cache" path segment under that authority.
        assertEquals("content://" + authority + "/cache/crash.log",
                FileProvider.getUriForFile(app, authority, new File(app.getCacheDir(), "crash.log")).toString());
    }
}

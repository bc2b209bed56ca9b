package com.eltanix.nym.utils;

import android.content.Context;

import androidx.core.content.FileProvider;

import com.eltanix.nym.enums.AuthStatus;
import com.eltanix.nym.enums.EventType;
import com.eltanix.nym.enums.OrderStatus;
import com.eltanix.nym.enums.PayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** J20: the small helpers and the file provider. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void bytesSurviveStreamRoundTrip() throws Exception {
        byte[] bytes = new byte[250];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i + 1);
        }
        assertArrayEquals(bytes, ByteToInputStream.input2byte(ByteToInputStream.byte2Input(bytes)));
    }

    @Test
    public void getByCodeFindsOrFallsBack() {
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
        String authority = app.getPackageName() + ".fileProvider";
        assertEquals(BuglyFileProvider.class.getName(), app.getPackageManager().resolveContentProvider(authority, 0).name);
        assertEquals("content://" + authority + "/cache/crash.log",
                FileProvider.getUriForFile(app, authority, new File(app.getCacheDir(), "crash.log")).toString());
    }
}

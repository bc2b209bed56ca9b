package com.eltanix.nym.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.eltanix.nym.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J13: the account shows; logout and cancellation clear the preferences and flag the way back to login. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends ServerTest {

    private JSONObject user;

    @Before
    public void logIn() {
        Constants.loginout = false;
        user = server.addUser("13800138000", "小明");
        PreferenceUtil.putString("bdz_user_info", user.toJSONString());
        PreferenceUtil.putString("vip_user_info", "{\"status\":1,\"vipEnd\":4102444800000}");
    }

    @Test
    public void showsAccountAndLogsOut() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(user.getString("id"), text(activity, R.id.id_tv));
        assertEquals("13800138000", text(activity, R.id.code_tv));
        assertEquals("小明", text(activity, R.id.name_tv));
        assertEquals(minutes(user.getLongValue("createdTime")), text(activity, R.id.time_tv));
        assertEquals("是", text(activity, R.id.vip_tv));
        assertEquals(minutes(4102444800000L), text(activity, R.id.vip_end_tv));

        click(activity.findViewById(R.id.login_out_ll));
        assertTrue(Constants.loginout);
        assertTrue(activity.isFinishing());
        assertNull(PreferenceUtil.getString("bdz_user_info", null));
    }

    @Test
    public void cancellationAsksThenRemovesAccountAndLogsOut() throws Exception {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(activity.findViewById(R.id.cancellation_tv));
        assertTrue(Dialogs.texts().contains("注销后此账号的所有数据将无法找回~"));
        Dialogs.click("注销");
        await(activity::isFinishing);
        assertNull(server.find("users", "code", "13800138000"));
        assertTrue(Constants.loginout);
        assertNull(PreferenceUtil.getString("bdz_user_info", null));
    }

    private static String minutes(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    private static String text(UserInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

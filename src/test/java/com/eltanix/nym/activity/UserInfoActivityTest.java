/*
 * Opens UserInfoActivity for a user created on the test server, with VIP info stored in
 * preferences, and checks the shown fields before logging out or cancelling the account. open
 * resets the static Constants.loginout flag and writes both preference entries. assertLoggedOut
 * requires the flag to be set, the activity to be finishing and bdz_user_info to be removed.
 * Logging out also makes a paused MainActivity start TelNumLoginActivity when it resumes.
 */
package com.eltanix.nym.activity;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.PreferenceUtil;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.eltanix.nym.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account shows; logout and cancellation clear the preferences and lead back to login. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends ServerTest {

    @Test
    public void showsAccountAndLogsOut() {
        JSONObject user = server.addUser("13800138000", "小明");
        UserInfoActivity activity = open(user);
        // id, code and name are joined so a single comparison checks all three views.
        assertEquals(user.getString("id") + "13800138000小明", Shown.text(activity, R.id.id_tv) + Shown.text(activity, R.id.code_tv) + Shown.text(activity, R.id.name_tv));
        // The creation time is shown to the minute, in the yyyy-MM-dd HH:mm pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(user.getDate("createdTime")), Shown.text(activity, R.id.time_tv));
        // Only the first ten characters of the end date, the day part, are compared.
        assertEquals("是2100-01-01", Shown.text(activity, R.id.vip_tv) + Shown.text(activity, R.id.vip_end_tv).substring(0, 10));

        // MainActivity is paused during the logout so that resuming it afterwards can be checked
        // for the redirect to login.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        click(activity.findViewById(R.id.login_out_ll));
        assertLoggedOut(activity);
        main.resume();
        assertEquals(TelNumLoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellationRemovesAccountAndLogsOut() throws Exception {
        UserInfoActivity activity = open(server.addUser("13800138000", "小明"));
        click(activity.findViewById(R.id.cancellation_tv));
        assertFalse(Shown.inDialog("注销后此账号的所有数据将无法找回~").isEmpty());
        // The warning message also contains 注销, and clickInDialog clicks the last match, which is
        // the button.
        Shown.clickInDialog("注销");
        await(activity::isFinishing);
        // Cancelling deletes the user record on the server before the page finishes.
        assertNull(server.find("users", "code", "13800138000"));
        assertLoggedOut(activity);
    }

    private static UserInfoActivity open(JSONObject user) {
        // The flag is static, so it is reset here to keep earlier tests from leaking into this
        // check.
        Constants.loginout = false;
        PreferenceUtil.putString("bdz_user_info", user.toJSONString());
        PreferenceUtil.putString("vip_user_info", "{\"status\":1,\"vipEnd\":4102487999000}");
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    private static void assertLoggedOut(UserInfoActivity activity) {
        assertTrue(Constants.loginout && activity.isFinishing());
        assertNull(PreferenceUtil.getString("bdz_user_info", null));
    }
}

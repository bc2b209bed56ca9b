/*
 * Covers four LoginActivity entry paths. A stored user goes straight to MainActivity, and the
 * WeChat button requires the licence checkbox and then toasts that WeChat is not installed. The
 * visitor entry creates an account on the ServerTest server, and a stored WeChat profile is turned
 * into a user during start-up. assertOpenedMain is the shared ending for the three paths that log
 * in.
 */
package com.eltanix.nym.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.utils.PreferenceUtil;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.eltanix.nym.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy login screen: logged-in skip, WeChat, visitor and WeChat-info logins. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    private static void assertOpenedMain(LoginActivity page) {
        // Consumes the next started intent, so it can be called only once per activity.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void loggedInGoesStraightToMain() {
        PreferenceUtil.putString("bdz_user_info", "{\"id\":1,\"code\":\"13800138000\"}");
        assertOpenedMain(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    @Test
    public void weChatNeedsAgreementThenTheWeChatApp() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(page.findViewById(R.id.wx_login_rl));
        // Without the checkbox ticked, the click only shows the licence toast.
        assertEquals(page.getString(R.string.login_licence_no_agree), ShadowToast.getTextOfLatestToast());
        // performClick toggles the checkbox. The second click then passes the check and reaches
        // the WeChat app lookup, which fails under Robolectric.
        page.findViewById(R.id.licence_acb).performClick();
        click(page.findViewById(R.id.wx_login_rl));
        assertEquals("你未安装微信，不能使用微信登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitorLoginMakesAnAccount() throws Exception {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The official channel hides the entry; its click handler is registered all the same.
        assertEquals(View.GONE, page.findViewById(R.id.visitor_ll).getVisibility());
        ((AnimCheckBox) page.findViewById(R.id.licence_acb)).setChecked(true);
        // The visitor path still asks for agreement in a dialog before it creates the account.
        click(page.findViewById(R.id.visitor_ll));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        await(() -> !PreferenceUtil.getString("bdz_user_info", "").isEmpty());
        JSONObject user = JSON.parseObject(PreferenceUtil.getString("bdz_user_info", ""));
        // The generated code is 11 digits starting with 1, and the server must hold the same code
        // under the returned id.
        assertTrue(user.getString("code").matches("1\\d{10}"));
        assertEquals(user.getString("code"), server.find("users", "id", user.getLong("id")).getString("code"));
        assertOpenedMain(page);
    }

    @Test
    public void weChatInfoLogsInOnResume() throws Exception {
        // The stored WeChat profile alone starts the login: setup() runs onResume, so no click is
        // needed. The nickname ends up in the user's nike field.
        PreferenceUtil.putString("wx_user_info", "{\"openid\":\"o-1\",\"nickname\":\"微信用户\"}");
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> !PreferenceUtil.getString("bdz_user_info", "").isEmpty());
        assertEquals("微信用户", JSON.parseObject(PreferenceUtil.getString("bdz_user_info", "")).getString("nike"));
        assertOpenedMain(page);
    }
}

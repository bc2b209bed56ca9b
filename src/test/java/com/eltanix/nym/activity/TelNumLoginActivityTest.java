/*
 * Tests SMS login on TelNumLoginActivity against the server that ServerTest provides. open builds
 * a fresh page and fills in the phone number and the licence checkbox. The first test sends a
 * code, reads the code the server recorded, and refuses a short code and a wrong code before
 * logging in with the right one. The second test walks through every refusal that happens before a
 * code is sent. Results appear later than the clicks, so checks use ServerTest's await to poll
 * until a condition holds.
 */
package com.eltanix.nym.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.utils.DateUtil;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS login through the JVerification stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TelNumLoginActivityTest extends ServerTest {

    /**
     * Replaced by each call to open, which every test makes before touching the page.
     */
    private TelNumLoginActivity page;

    private void open(String tel, boolean agreed) {
        page = Robolectric.buildActivity(TelNumLoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.input_tel_et)).setText(tel);
        ((AnimCheckBox) page.findViewById(R.id.licence_acb)).setChecked(agreed);
    }

    private void awaitToast(String text) throws InterruptedException {
        // Comparing from the expected text keeps a null latest toast from throwing while await
        // polls.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void login(String code) {
        ((TextView) page.findViewById(R.id.code_vcv)).setText(code);
        click(page.findViewById(R.id.tel_code_tel_tv));
    }

    @Test
    public void codeSentThenOnlyTheRightCodeLogsIn() throws Exception {
        open("13800138000", true);
        click(page.findViewById(R.id.send_tel_code_tv));
        // In this test a permission dialog appears before the code is sent, and agreeing to it
        // lets the send go ahead.
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        permission.findViewById(R.id.agree_ll).performClick();

        await(() -> page.findViewById(R.id.tel_code_input_ll).getVisibility() == View.VISIBLE);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800138000", ((TextView) page.findViewById(R.id.tel_code_num_show_tv)).getText().toString());
        TextView send = page.findViewById(R.id.send_tel_code_tv);
        // The send button turns into a countdown, so the label reading 59s shows the countdown has
        // started.
        await(() -> "发送验证码(59s)".equals(send.getText().toString()));
        // The server records each sent SMS with its tel and code, which is how the test learns the
        // correct code.
        JSONObject sms = server.list("sms").getJSONObject(0);
        assertEquals("13800138000", sms.getString("tel"));

        login("12345");
        // A five-digit code is refused on the page as not entered, with no login attempt.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Adding one modulo 1,000,000 and zero-padding to six digits always gives a code that
        // differs from the real one, for example 123456 becomes 123457 and 999999 becomes 000000.
        login(String.format("%06d", (Integer.parseInt(sms.getString("code")) + 1) % 1000000));
        awaitToast("验证码错误");
        // A wrong code stores no user and starts no activity.
        assertEquals("", PreferenceUtil.getString("bdz_user_info", ""));
        assertNull(shadowOf(page).getNextStartedActivity());

        login(sms.getString("code"));
        // Login stores bdz_user_info holding the tel, and it starts MainActivity.
        await(() -> !PreferenceUtil.getString("bdz_user_info", "").isEmpty());
        assertEquals("13800138000", JSON.parseObject(PreferenceUtil.getString("bdz_user_info", "")).getString("tel"));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedSendsSendNothing() throws Exception {
        open("1380013800", true);
        click(page.findViewById(R.id.send_tel_code_tv));
        // Ten digits are refused before anything else is checked.
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.input_tel_et)).setText("13800138000");
        ((AnimCheckBox) page.findViewById(R.id.licence_acb)).setChecked(false);
        click(page.findViewById(R.id.send_tel_code_tv));
        assertEquals(page.getString(R.string.login_licence_no_agree), ShadowToast.getTextOfLatestToast());
        // Without the licence box ticked, only the toast appears and no dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog());

        // Set before the remaining sends; from here on the test expects only toasts, with no
        // dialog to answer.
        PreferenceUtil.putBool("install_app_permission", true);
        ((AnimCheckBox) page.findViewById(R.id.licence_acb)).setChecked(true);
        // The daily send counter is kept under a key that includes today's date; a count of 5 is
        // refused as used up.
        String dailyCount = "send_sms_count" + DateUtil.getCurrentDate();
        PreferenceUtil.putInt(dailyCount, 5);
        click(page.findViewById(R.id.send_tel_code_tv));
        awaitToast("今日短信验证次数已使用完毕");

        PreferenceUtil.putInt(dailyCount, 4);
        // With the count at 4, a last send 50,000 ms ago is still refused as too frequent.
        PreferenceUtil.putLong("send_sms_time", System.currentTimeMillis() - 50_000);
        click(page.findViewById(R.id.send_tel_code_tv));
        awaitToast("短信发送太频繁 稍后再试");

        // 56,000 ms ago passes the interval check, so the number with a letter gets past the local
        // checks and the send fails.
        PreferenceUtil.putLong("send_sms_time", System.currentTimeMillis() - 56_000);
        ((EditText) page.findViewById(R.id.input_tel_et)).setText("1380013800x");
        click(page.findViewById(R.id.send_tel_code_tv));
        awaitToast("发送失败请检查手机号后重试");

        // No refused send reached the server, and the code input row stayed hidden throughout.
        assertTrue(server.list("sms").isEmpty());
        assertEquals(View.GONE, page.findViewById(R.id.tel_code_input_ll).getVisibility());
    }
}

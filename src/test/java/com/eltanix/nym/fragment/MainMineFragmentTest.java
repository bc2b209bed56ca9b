package com.eltanix.nym.fragment;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eltanix.nym.R;
import com.eltanix.nym.activity.AboutActivity;
import com.eltanix.nym.activity.LocateAuthActivity;
import com.eltanix.nym.activity.OperationManualActivity;
import com.eltanix.nym.activity.OrderCenterActivity;
import com.eltanix.nym.activity.QrCodeActivity;
import com.eltanix.nym.activity.UserInfoActivity;
import com.eltanix.nym.activity.customerService.CustomerServiceActivity;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static com.eltanix.nym.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J21, 我的: the account code shows, each entry opens its screen, the switch writes user_local_service. */
@RunWith(RobolectricTestRunner.class)
public class MainMineFragmentTest {

    @Test
    public void showsCodeAndOpensEachEntry() {
        PreferenceUtil.putString("bdz_user_info", "{\"id\":7,\"code\":\"13800138000\",\"nike\":\"小明\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainMineFragment mine = new MainMineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        assertEquals("手机账号:13800138000", ((TextView) mine.getView().findViewById(R.id.code_tv)).getText().toString());

        Object[][] entries = {
                {R.id.locate_auth_tv, LocateAuthActivity.class.getName()},
                {R.id.qr_code_tv, QrCodeActivity.class.getName()},
                {R.id.order_center_tv, OrderCenterActivity.class.getName()},
                {R.id.customer_service_tv, CustomerServiceActivity.class.getName()},
                {R.id.feedback_tv, "com.eltanix.nym.activity.FeedBackActivity"},
                {R.id.manual_tv, OperationManualActivity.class.getName()},
                {R.id.about_tv, AboutActivity.class.getName()},
                {R.id.user_info_tv, UserInfoActivity.class.getName()}};
        for (Object[] entry : entries) {
            click(mine.getView().findViewById((Integer) entry[0]));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(entry[1], next.getComponent().getClassName());
        }
        assertEquals("205:点击设置页面操作手册", ShadowLog.getLogsForTag(Constants.APP_TEST_LOG_FLAG).get(0).msg);

        ((CompoundButton) mine.getView().findViewById(R.id.local_service_sw)).toggle();
        assertFalse(PreferenceUtil.getBool("user_local_service", true));
    }
}

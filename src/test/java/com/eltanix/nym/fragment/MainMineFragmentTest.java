/*
 * Hosts MainMineFragment alone in a plain FragmentActivity and checks that it shows the stored
 * account, that each entry row starts its activity in order, that the manual entry logs an event,
 * and that the switch writes its preference.
 */
package com.eltanix.nym.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eltanix.nym.R;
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

/** 我的: the code shows, each entry opens its screen, the switch writes user_local_service. */
@RunWith(RobolectricTestRunner.class)
public class MainMineFragmentTest {

    @Test
    public void showsCodeAndOpensEachEntry() {
        PreferenceUtil.putString("bdz_user_info", "{\"id\":7,\"code\":\"13800138000\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainMineFragment mine = new MainMineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View view = mine.getView();
        assertEquals("手机账号:13800138000", ((TextView) view.findViewById(R.id.code_tv)).getText().toString());

        // The entries are the siblings under locate_auth_tv's parent; i + 1 skips child 0, so
        // screens must follow the layout's child order from the second child on.
        ViewGroup entries = (ViewGroup) view.findViewById(R.id.locate_auth_tv).getParent();
        String[] screens = {"LocateAuth", "QrCode", "OrderCenter", "customerService.CustomerService", "FeedBack",
                "OperationManual", "About", "UserInfo"};
        for (int i = 0; i < screens.length; i++) {
            click(entries.getChildAt(i + 1));
            assertEquals("com.eltanix.nym.activity." + screens[i] + "Activity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Only one of the clicked entries logs under this tag, so the first log is the manual
        // entry's event 205.
        assertEquals("205:点击设置页面操作手册", ShadowLog.getLogsForTag(Constants.APP_TEST_LOG_FLAG).get(0).msg);

        ((CompoundButton) view.findViewById(R.id.local_service_sw)).toggle();
        // Defaulting to true makes the false read prove that the toggle wrote the preference.
        assertFalse(PreferenceUtil.getBool("user_local_service", true));
    }
}

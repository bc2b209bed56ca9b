/*
 * Tests the main screen against the ServerTest server. It covers the four tabs and their pager,
 * the VIP order copied into preferences, the logout flag that sends the user to the phone login,
 * the free VIP dialog on returning to the screen, and the mapping of permission request codes to
 * EventBus events. Constants.loginout and Constants.ENTER_UPDATE are static and outlive a test, so
 * the @After method resets them after each one. Events is a plain EventBus subscriber that records
 * the types it receives in arrival order.
 */
package com.eltanix.nym.activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.NoTouchViewPager;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.MessageEvent;
import com.eltanix.nym.utils.MessageType;
import com.eltanix.nym.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, the VIP order it stores, and the return to login after a logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    @Test
    public void tabsSwitchPagesAndVipOrderIsStored() throws Exception {
        JSONObject user = server.addUser("13800000001", "我");
        PreferenceUtil.putString("bdz_user_info", user.toJSONString());
        JSONObject order = new JSONObject();
        order.put("id", server.nextId());
        order.put("userId", user.getLong("id"));
        order.put("status", 1);
        // An order with status 1 for this user; the activity fetches it and stores it under
        // vip_user_info.
        server.list("orders").add(order);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageNavigationView tabs = main.findViewById(R.id.tab);
        NoTouchViewPager pager = main.findViewById(R.id.viewPager);
        String[] titles = {"主页", "好友", "找人", "我的"};
        // The pager's page count must match the four tab titles.
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            LinearLayout tab = (LinearLayout) tabs.getChildAt(i);
            // Child index 1 of each tab layout holds its title text.
            assertEquals(titles[i], ((TextView) tab.getChildAt(1)).getText().toString());
            tab.performClick();
            // Clicking tab i must select page i, taken in order from 0.
            assertEquals(i, pager.getCurrentItem());
        }

        await(() -> !PreferenceUtil.getString("vip_user_info", "").isEmpty());
        assertEquals(order.getLong("id"), JSONObject.parseObject(PreferenceUtil.getString("vip_user_info", "")).getLong("id"));
    }

    @Test
    public void logoutFlagSendsToLogin() {
        // Set before the activity is built; creation must clear the flag and leave for the login
        // screen.
        Constants.loginout = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(Constants.loginout);
        shadowOf(main).getNextStartedActivity(); // the home tab's location permission request
        assertEquals("com.eltanix.nym.activity.TelNumLoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @After
    public void resetFlags() {
        // Restores both statics, so the next test starts from these values whatever this test
        // changed.
        Constants.ENTER_UPDATE = true;
        Constants.loginout = false;
    }

    @Test
    public void freeVipDialogOnceOnReturnForNonVip() {
        // No user is stored, so there is no VIP order. The dialog must not appear on first start,
        // only after a pause and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.agree_ll).performClick();
        // Agreeing closes the dialog. On the second return the latest dialog is still this same
        // object, so no new one was shown.
        assertFalse(dialog.isShowing());
        controller.pause().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    public static class Events {
        public final List<MessageType> types = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void permissionResultsPostEventsOrComplain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Events events = new Events();
        // Registered only around the two granted results; the denied case is checked by its toast
        // alone.
        EventBus.getDefault().register(events);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // A granted 172 maps to the contact event and a granted 173 to the location event, in call
        // order. EventBus's default posting mode delivers on the calling thread, so both are
        // recorded before unregister.
        main.onRequestPermissionsResult(172, new String[1], granted);
        main.onRequestPermissionsResult(173, new String[1], granted);
        EventBus.getDefault().unregister(events);
        assertEquals(2, events.types.size());
        assertEquals(MessageType.PERMISSION_READ_CONTACT, events.types.get(0));
        assertEquals(MessageType.PERMISSION_READ_LOCATE, events.types.get(1));
        // A denied 173 result shows the toast about the missing location permission.
        main.onRequestPermissionsResult(173, new String[1], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未获得定位权限~", ShadowToast.getTextOfLatestToast());
    }
}

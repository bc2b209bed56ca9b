/*
 * Robolectric tests for the search on MainActivity's home tab. Before each test a user is logged
 * in through preferences and the activity is started. search types an account, clicks search and
 * polls the application for the next started activity. Friend records seeded into the server
 * decide the authorisation status, and a stored VIP record decides whether a passed search opens
 * ReplayActivity directly or goes through SearchVipCheckActivity.
 */
package com.eltanix.nym.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.Ui;
import com.eltanix.nym.activity.MainActivity;
import com.eltanix.nym.activity.SearchVipCheckActivity;
import com.eltanix.nym.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 主页: a search opens the replay when allowed, else the search check; the own-track button opens the replay. */
@RunWith(RobolectricTestRunner.class)
public class MainLocateFragmentTest extends ServerTest {

    private JSONObject me;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void open() {
        me = server.addUser("13900000001", "我");
        PreferenceUtil.putString("bdz_user_info", me.toJSONString());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Consuming this intent keeps it from being returned by search or by the assertNull check
        // below.
        shadowOf(main).getNextStartedActivity(); // the location permission request
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * The one-slot array lets the lambda keep the intent it found; the || short-circuits, so once
     * found it is not read again and later intents are not consumed.
     */
    private Intent search(String code) throws InterruptedException {
        ((TextView) main.findViewById(R.id.locate_code_et)).setText(code);
        Ui.click(main.findViewById(R.id.search_tv));
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Only userId, code and authStatus are set, which is all the server's auth-status lookup
     * matches and returns.
     */
    private void friend(String code, int authStatus) {
        server.addUser(code, "好友");
        JSONObject friend = new JSONObject();
        friend.put("userId", me.getLongValue("id"));
        friend.put("code", code);
        friend.put("authStatus", authStatus);
        server.list("friends").add(friend);
    }

    @Test
    public void passedSearchOfAVipAndOwnTrackOpenTheReplay() throws Exception {
        friend("13800000001", 1);
        // A VIP record with status 1 and vipEnd one day (86400000 ms) from now.
        PreferenceUtil.putString("vip_user_info", "{\"status\":1,\"vipEnd\":" + (System.currentTimeMillis() + 86400000L) + "}");
        Intent replay = search("13800000001");
        assertEquals("com.eltanix.nym.activity.ReplayActivity", replay.getComponent().getClassName());
        assertEquals("13800000001", replay.getStringExtra("code"));
        // "time" holds start and end in milliseconds joined by ':'; the window is exactly one day.
        String[] range = replay.getStringExtra("time").split(":");
        assertEquals(86400000L, Long.parseLong(range[1]) - Long.parseLong(range[0]));
        // Event 209 is CLICK_MAP_LOCATE, as HelpersTest checks.
        assertTrue(ShadowLog.getLogsForTag("nym_log").stream().anyMatch(l -> l.msg.startsWith("209:")));

        // The own-track button opens the replay with the logged-in user's own account.
        Ui.click(main.findViewById(R.id.my_track_tv));
        replay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.eltanix.nym.activity.ReplayActivity", replay.getComponent().getClassName());
        assertEquals("13900000001", replay.getStringExtra("code"));
    }

    @Test
    public void otherSearchesOpenTheSearchCheck() throws Exception {
        ((TextView) main.findViewById(R.id.locate_code_et)).setText("1380000000");
        Ui.click(main.findViewById(R.id.search_tv));
        assertEquals("手机账号为11位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With no such account and no VIP stored, the check screen opens with authType 104.
        Intent check = search("13800000002");
        assertEquals(SearchVipCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("13800000002", check.getStringExtra("locateCode"));
        assertEquals(104, check.getIntExtra("authType", 0));

        friend("13800000003", 1);
        // A passed request without VIP still goes to the check screen, with authType 1, matching
        // the request's status.
        check = search("13800000003");
        assertEquals(SearchVipCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(1, check.getIntExtra("authType", 0));
    }
}

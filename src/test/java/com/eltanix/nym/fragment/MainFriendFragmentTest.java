/*
 * Robolectric tests that drive MainActivity's friend list against the ServerTest server. Before
 * each test the logged-in user is stored in preferences. Friend records are seeded straight into
 * the server's "friends" list, and open then builds the activity and waits until the first row
 * shows an expected name. The row, text and press helpers idle the main looper before reading or
 * after clicking, so posted list updates, dialogs and toasts are settled when asserted. Each test
 * destroys its activity through the controller afterwards.
 */
package com.eltanix.nym.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.Ui;
import com.eltanix.nym.activity.MainActivity;
import com.eltanix.nym.utils.PreferenceUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import static com.eltanix.nym.Ui.byText;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 好友 tab lists, adds, renames and deletes friends and opens their location when allowed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainFriendFragmentTest extends ServerTest {

    /**
     * The logged-in user record from server.addUser; its "id" ties each seeded friend record to
     * this user.
     */
    private JSONObject me;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private XRecyclerView list;

    @Before
    public void login() {
        // Stored before each test, so the activity built later in open already finds a logged-in
        // user under this key.
        me = server.addUser("13900000001", "我");
        PreferenceUtil.putString("bdz_user_info", me.toJSONString());
    }

    /**
     * Passing firstName lets a test wait either for the sample row "示例好友" shown on an empty list
     * or for a seeded friend, because the list is filled asynchronously.
     */
    private void open(String firstName) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Consuming this intent here keeps later getNextStartedActivity checks, such as the
        // assertNull in the location test, from seeing it.
        shadowOf(main).getNextStartedActivity(); // the home tab's location permission request
        list = main.findViewById(R.id.list_friend_xcv);
        await(() -> list.getAdapter().getItemCount() > 0 && firstName.equals(text(row(0), R.id.name_tv)));
    }

    /**
     * Pause, stop and destroy run in lifecycle order, so each test's activity and fragments are
     * torn down before the next one.
     */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private View row(int position) {
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the dialog's button with the given label. */
    private static void press(Dialog dialog, String label) {
        // Idling after the click runs the work it posts, such as the server request, the dismissal
        // and the toast.
        byText(dialog.getWindow().getDecorView(), label).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Remarks are "好友" plus the status, so a friend with status 1 shows as "好友1", which open and
     * the row checks wait for.
     */
    private void friend(String code, int authStatus) {
        server.addUser(code, "好友");
        JSONObject friend = new JSONObject();
        friend.put("id", server.nextId());
        friend.put("userId", me.getLongValue("id"));
        friend.put("code", code);
        friend.put("remarks", "好友" + authStatus);
        friend.put("authStatus", authStatus);
        friend.put("createdTime", System.currentTimeMillis());
        server.list("friends").add(friend);
    }

    /**
     * Fills the add dialog but leaves confirming to the caller, so validation can be tested field
     * by field.
     */
    private Dialog addDialog(String code, String remarks) {
        Ui.click(main.findViewById(R.id.add_friend_ll));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.code_tv)).setText(code);
        ((TextView) dialog.findViewById(R.id.name_tv)).setText(remarks);
        return dialog;
    }

    @Test
    public void emptyListShowsSampleAndAddingAFriendAsksForAuthorisation() throws Exception {
        // On an empty list the sample row shows its test label and hides its delete icon.
        open("示例好友");
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.test_tv).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.del_iv).getVisibility());

        // "1380000000" has ten digits, so the first confirm stops at the length check without a
        // request.
        Dialog dialog = addDialog("1380000000", "张三");
        press(dialog, "确认");
        assertEquals("手机账号为11位", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.code_tv)).setText("13800000000");
        ((TextView) dialog.findViewById(R.id.name_tv)).setText("");
        // An empty remark is rejected next, still before any request.
        press(dialog, "确认");
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.name_tv)).setText("张三");
        press(dialog, "确认");
        // No user has this code yet, so the add request fails and its toast arrives
        // asynchronously, hence await.
        await(() -> "账号有误，并非本系统11为账号，请检查~".equals(ShadowToast.getTextOfLatestToast()));

        // Once the account exists the add succeeds, a dialog asks the user to get the friend's
        // authorisation, and the new pending request replaces the sample as the only row.
        server.addUser("13800000000", "张三");
        press(addDialog("13800000000", "张三"), "确认");
        await(() -> byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "请联系对方为你定位授权，授权位置为对方APP（我的-定位授权）") != null);
        await(() -> "张三".equals(text(row(0), R.id.name_tv)));
        assertEquals("定位申请:审核中", text(row(0), R.id.auth_status_tv));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void renameAndDeleteRefreshTheListButNotForTheSample() throws Exception {
        friend("13800000001", 1);
        open("好友1");
        row(0).findViewById(R.id.modify_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rename dialog shows the friend's account, not its remarks.
        assertEquals("手机账号:13800000001", text(dialog.getWindow().getDecorView(), R.id.user_id_tv));
        ((TextView) dialog.findViewById(R.id.input)).setText("同事");
        press(dialog, "确认");
        await(() -> "同事".equals(text(row(0), R.id.name_tv)));

        // Deleting the only friend empties the server's list, and the sample row comes back.
        row(0).findViewById(R.id.del_iv).performClick();
        press(ShadowDialog.getLatestDialog(), "确定");
        await(() -> "示例好友".equals(text(row(0), R.id.name_tv)));
        assertEquals(0, server.list("friends").size());

        // The sample row refuses both rename and delete with their own toasts.
        row(0).findViewById(R.id.modify_tv).performClick();
        press(ShadowDialog.getLatestDialog(), "确认");
        assertEquals("示例数据不能修改", ShadowToast.getTextOfLatestToast());
        row(0).findViewById(R.id.del_iv).performClick();
        press(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("需要添加自己的用户才能删除示例数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewingLocationNeedsVipAndAPassedRequest() throws Exception {
        // Seeded in this order, rows 0, 1 and 2 hold statuses 0 pending, 1 passed and 2 rejected.
        friend("13800000010", 0);
        friend("13800000011", 1);
        friend("13800000012", 2);
        open("好友0");
        // Without VIP even the passed friend only gets a toast, and no screen opens.
        row(1).findViewById(R.id.load_tv).performClick();
        assertEquals("该功能需要开通VIP后使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A VIP record for this user with status 1 and vipEnd one day ahead (86400000 ms = 24
        // hours).
        PreferenceUtil.putString("vip_user_info", "{\"userId\":" + me.getLongValue("id")
                + ",\"status\":1,\"vipEnd\":" + (System.currentTimeMillis() + 86400000L) + "}");
        // With VIP, the pending and rejected rows each toast their status and still open nothing.
        row(0).findViewById(R.id.load_tv).performClick();
        assertEquals("你的定位权限在申请中，等待对方处理", ShadowToast.getTextOfLatestToast());
        row(2).findViewById(R.id.load_tv).performClick();
        assertEquals("你的定位申请已经拒绝，无法查询对方定位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Only the passed row opens ReplayActivity, carrying the friend's account as "code".
        row(1).findViewById(R.id.load_tv).performClick();
        Intent replay = shadowOf(main).getNextStartedActivity();
        assertEquals("com.eltanix.nym.activity.ReplayActivity", replay.getComponent().getClassName());
        assertEquals("13800000011", replay.getStringExtra("code"));
    }

    @Test
    public void aFailedLoadMoreLetsTheNextOneRun() throws Exception {
        open("示例好友");
        // The load-friends route now fails with this message; the returned Runnable, run below,
        // lets the next load succeed.
        Runnable answer = failing("lovelocate/api/user/v1/load-friends", "服务器错误");
        // An idle scroll state starts a load-more request.
        list.onScrollStateChanged(XRecyclerView.SCROLL_STATE_IDLE);
        await(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        answer.run();
        friend("13800000001", 1);
        // The second load runs despite the earlier failure and brings in the friend added
        // meanwhile.
        list.onScrollStateChanged(XRecyclerView.SCROLL_STATE_IDLE);
        await(() -> "好友1".equals(text(row(0), R.id.name_tv)));
    }

    @Test
    public void aScannedCodeOpensTheAddDialog() throws Exception {
        server.addUser("13800000020", "李四");
        open("示例好友");
        // The scan result is handed straight to the friend fragment's onActivityResult with
        // request code 19999, result_type 1 and the account as result_string.
        for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainFriendFragment) {
                tab.onActivityResult(19999, android.app.Activity.RESULT_OK,
                        new Intent().putExtra("result_type", 1).putExtra("result_string", "13800000020"));
            }
        }
        // The scanned account opens the remarks dialog showing that account.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("手机账号:13800000020", text(dialog.getWindow().getDecorView(), R.id.user_id_tv));
        ((TextView) dialog.findViewById(R.id.input)).setText("李四");
        press(dialog, "确认");
        await(() -> "李四".equals(text(row(0), R.id.name_tv)));
    }
}

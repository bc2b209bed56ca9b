/*
 * Drives SearchVipCheckActivity through its timed check for a non-VIP user and for a VIP user, and
 * checks which dialog ends the check and where each button leads. The check helper starts the
 * activity with a phone number and an authType extra, advances the main looper nine seconds, and
 * returns the newest dialog. Each test then clicks a button and checks the activity's finishing
 * state or the next activity it started. The two tests differ only in the vip_user_info preference
 * written before opening, and in the authType passed.
 */
package com.eltanix.nym.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltanix.nym.R;
import com.eltanix.nym.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search check runs its eight items, then shows "您无权限" or, for a VIP, NumNoAuthDialog;
 * agreeing or refusing closes the check screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchVipCheckActivityTest {

    /** Opens the check and lets all its items finish; answers the dialog shown then. */
    private static Dialog check(Activity[] activity, int authType) {
        // locateCode comes back as the heading 分析13800000000; in the VIP case, authType 104 or 0
        // picks between the titles 手机账号有误 and 未获得授权.
        Intent intent = new Intent().putExtra("locateCode", "13800000000").putExtra("authType", authType);
        // The one-slot array is an out parameter, so the caller gets the activity as well as the
        // returned dialog.
        activity[0] = Robolectric.buildActivity(SearchVipCheckActivity.class, intent).setup().get();
        // idleFor runs every callback posted within nine virtual seconds without real waiting; the
        // assertions after it expect all eight items to have finished inside that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        // The latest dialog is the one shown last; for a non-VIP user that single dialog holds the
        // item rows, the no-permission text and the buttons.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void itemsFinishAndANonVipHasNoPermission() {
        Activity[] activity = new Activity[1];
        Dialog dialog = check(activity, 104);
        assertEquals("分析13800000000", text(dialog, R.id.tel_num_tv));
        for (int i = 1; i <= 8; i++) {
            String n = activity[0].getPackageName();
            // The ids are numbered fun_avl_1…fun_avl_8 and fun_img_1…fun_img_8, so they are looked
            // up by name; each finished item hides its loading view and shows its result image.
            int avl = activity[0].getResources().getIdentifier("fun_avl_" + i, "id", n);
            int img = activity[0].getResources().getIdentifier("fun_img_" + i, "id", n);
            assertEquals(View.GONE, dialog.findViewById(avl).getVisibility());
            assertEquals(View.VISIBLE, dialog.findViewById(img).getVisibility());
        }
        ImageView vipItem = dialog.findViewById(R.id.fun_img_8);
        // With no VIP info stored, the eighth item's image is built from the error drawable.
        assertEquals(R.drawable.error, shadowOf(vipItem.getDrawable()).getCreatedFromResId());
        assertEquals("您无权限", text(dialog, R.id.no_vip_tv));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottom_ll).getVisibility());
        // Rejecting finishes the activity; the agree button is checked on a fresh activity because
        // this one is already finishing.
        dialog.findViewById(R.id.reject_tv).performClick();
        assertTrue(activity[0].isFinishing());

        dialog = check(activity, 104);
        dialog.findViewById(R.id.agree_ll).performClick();
        assertTrue(activity[0].isFinishing());
    }

    @Test
    public void aVipGetsTheNoAuthDialogWithManualAndCustomerService() {
        // Status 1 with a vipEnd of now plus 86,400,000 ms, one day, stores a current VIP for the
        // rest of this test.
        PreferenceUtil.putString("vip_user_info", "{\"status\":1,\"vipEnd\":" + (System.currentTimeMillis() + 86400000L) + "}");
        Activity[] activity = new Activity[1];
        Dialog dialog = check(activity, 104);
        assertEquals("手机账号有误", text(dialog, R.id.title_tv));
        // The manual link both starts OperationManualActivity and finishes the check screen.
        dialog.findViewById(R.id.manual_tv).performClick();
        assertEquals(OperationManualActivity.class.getName(),
                shadowOf(activity[0]).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity[0].isFinishing());

        // authType 0 switches the dialog to the 未获得授权 title and the 还未获得对方授权 content.
        dialog = check(activity, 0);
        assertTrue(text(dialog, R.id.dialog_content_tv).contains("还未获得对方授权"));
        assertEquals("未获得授权", text(dialog, R.id.title_tv));
        dialog.findViewById(R.id.agree_ll).performClick();
        assertTrue(activity[0].isFinishing());

        dialog = check(activity, 0);
        dialog.findViewById(R.id.reject_tv).performClick();
        // The activity is matched by its class-name string rather than by a class reference.
        assertEquals("com.eltanix.nym.activity.customerService.CustomerServiceActivity",
                shadowOf(activity[0]).getNextStartedActivity().getComponent().getClassName());
    }
}

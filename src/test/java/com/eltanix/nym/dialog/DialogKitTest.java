/*
 * Shows each dialog class of the dialog package over a plain Activity and checks its texts, how it
 * closes and its callbacks. press checks that back leaves the latest dialog open and that clicking
 * the given view closes it. calls records listener labels in click order, so one list comparison
 * proves each button called its own listener once. AlertDialogUtils is checked with and without a
 * style, with an empty second label and null listeners, and with a caller-supplied view as
 * content.
 */
package com.eltanix.nym.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltanix.nym.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each dialog shows its layout and texts; its buttons dismiss it and call their listener. */
@RunWith(RobolectricTestRunner.class)
public class DialogKitTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and an empty
     * calls list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Clicks a view of the dialog shown last, which must close it; back does not. */
    private static void press(int id) {
        Dialog shown = ShadowDialog.getLatestDialog();
        // Back is pressed first, and the dialog must still be showing afterwards.
        shown.onBackPressed();
        assertTrue(shown.isShowing());
        shown.findViewById(id).performClick();
        assertFalse(shown.isShowing());
    }

    @Test
    public void buttonDialogsDismissAndCallBack() {
        // A new dialog is built for each button, because press leaves the previous one closed.
        new CameraPermissionDialog(activity, v -> calls.add("camera agree"), v -> calls.add("camera reject")).showDialog();
        press(R.id.agree_ll);
        new CameraPermissionDialog(activity, v -> calls.add("camera agree"), v -> calls.add("camera reject")).showDialog();
        press(R.id.reject_tv);
        new FunPermissionDialog(activity, v -> calls.add("fun agree"), v -> calls.add("fun reject")).showDialog();
        press(R.id.agree_ll);
        new FunPermissionDialog(activity, v -> calls.add("fun agree"), v -> calls.add("fun reject")).showDialog();
        press(R.id.reject_tv);
        new FreeReduceResultDialog(activity, v -> calls.add("free agree")).showDialog();
        press(R.id.agree_ll);
        new ReduceDialog(activity, v -> calls.add("reduce agree"), v -> calls.add("reduce reject")).showDialog();
        // ReduceDialog shows these fixed texts no matter which listeners are passed.
        assertTrue(text(R.id.reduce_content_tv).contains("可最高立减6元~"));
        assertEquals("2元", text(R.id.reduce_price_tv));
        press(R.id.agree_ll);
        new ReduceDialog(activity, v -> calls.add("reduce agree"), v -> calls.add("reduce reject")).showDialog();
        press(R.id.reject_tv);
        // The order matches the order of the presses above, which pins each callback to its
        // button.
        assertEquals(Arrays.asList("camera agree", "camera reject", "fun agree", "fun reject", "free agree",
                "reduce agree", "reduce reject"), calls);

        // Arguments 2 and 1 give a total of 3元, and the description names both amounts.
        new ReduceResultDialog(activity, 2, 1).showDialog();
        assertEquals("3元", text(R.id.reduce_price_tv));
        assertEquals("观看视频立减2元，点击广告额外立减1元，支付时自动抵扣~", text(R.id.reduce_result_desc_tv));
        press(R.id.agree_ll);

        SelectDialog select = new SelectDialog(activity);
        // SelectDialog exposes its dialog field, which is shown and closed directly here.
        select.dialog.show();
        select.dialog.findViewById(R.id.close_iv).performClick();
        assertFalse(select.dialog.isShowing());
    }

    @Test
    public void cameraDialogStaysHiddenOnFinishedActivity() {
        activity.finish();
        // On a finishing activity showDialog shows nothing, so no dialog has been shown in this
        // test.
        new CameraPermissionDialog(activity, v -> calls.add("agree"), v -> calls.add("reject")).showDialog();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void alertDialogUtilsShowsTextsAndListeners() {
        // The arguments are title, message, yes label, no label, two flags, the yes and no
        // listeners, and the activity.
        AlertDialogUtils.showAlertDialog("提示", "确定要退出吗？", "确定", "取消", true, false,
                v -> calls.add("yes"), v -> calls.add("no"), activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertEquals("提示确定要退出吗？确定取消", text(R.id.alert_title_tv) + text(R.id.alert_text_tv)
                + text(R.id.alert_yes_tv) + text(R.id.alert_no_tv));
        press(R.id.alert_yes_tv);
        AlertDialogUtils.showAlertDialog("提示", "确定要退出吗？", "确定", "取消", true, false,
                v -> calls.add("yes"), v -> calls.add("no"), activity, R.style.CustomDialog);
        assertEquals("确定取消", text(R.id.alert_yes_tv) + text(R.id.alert_no_tv));
        press(R.id.alert_no_tv);
        assertEquals(Arrays.asList("yes", "no"), calls);

        // With an empty no label the second button is hidden; the yes button still closes the
        // dialog even though its listener is null.
        AlertDialogUtils.showAlertDialog("提示", "已保存", "好的", "", false, true, null, null, activity);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.alert_no_tv).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes_tv).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TextView own = new TextView(activity);
        AlertDialogUtils.showAlertDialog(activity, own);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof CustomAlertDialog && shown.isShowing());
        // The caller's view becomes the first child of the dialog's content frame.
        assertEquals(own, ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0));
    }
}

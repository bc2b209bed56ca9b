/*
 * Fills TrendPublishActivity's notice form through its picker dialogs and through UserTagActivity,
 * publishes it to the test server, and then shows the stored notice in the trends list built by
 * MainTrendsFragmentTest.showTrends. latest, press and text read the newest dialog or a form
 * field. tags runs the tag page the form launched and passes that page's result back to the form.
 * The second test presses publish repeatedly and fills one field after each press, which fixes the
 * order in which missing fields are reported.
 */
package com.eltanix.nym.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.fragment.MainTrendsFragmentTest;
import com.eltanix.nym.utils.DateUtil;
import com.eltanix.nym.utils.PreferenceUtil;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.eltanix.nym.Ui.byText;
import static com.eltanix.nym.Ui.click;
import static com.eltanix.nym.Ui.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notice form's pickers, tags and images, then add-trends and the notice in the 找人 list. */
@RunWith(RobolectricTestRunner.class)
public class TrendPublishActivityTest extends ServerTest {

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void press(String button) {
        // byText searches the dialog's whole decor view for the labelled view, so a button is
        // found by its label alone.
        byText(latest().getWindow().getDecorView(), button).performClick();
    }

    private static String text(TrendPublishActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Chooses the labels in UserTagActivity and brings its answer back to the form. */
    private static String tags(TrendPublishActivity form, String... labels) {
        // Clicking tag_rl started UserTagActivity; its intent is reused both to build that page
        // and to match the result delivered back.
        Intent intent = shadowOf(form).getNextStartedActivity();
        UserTagActivity tagPage = Robolectric.buildActivity(UserTagActivity.class, intent).setup().get();
        for (String label : labels) {
            byText(tagPage.findViewById(R.id.user_tag_lv), label).performClick();
        }
        click(tagPage.findViewById(R.id.submit_tv));
        // With no labels chosen, the helper skips delivering a result and only reports the page's
        // toast, which the second test expects to be 请至少选择一个.
        if (labels.length > 0) {
            shadowOf(form).receiveResult(intent, shadowOf(tagPage).getResultCode(), shadowOf(tagPage).getResultIntent());
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void fillsTheFormAndPublishes() throws Exception {
        // The stored user id 7 becomes the notice's userId and the prefix of the uploaded image
        // names.
        PreferenceUtil.putString("bdz_user_info", "{\"id\":7,\"code\":\"13800000007\"}");
        TrendPublishActivity form = Robolectric.buildActivity(TrendPublishActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.trends_content_et)).setText("老人走失，穿灰色外套");

        click(form.findViewById(R.id.city_rl));
        // The city picker shows only after it is ready, so the test waits for a showing dialog
        // before confirming.
        await(() -> latest() != null && latest().isShowing());
        // Confirming the picker untouched selects 成都市.
        press("确定");
        assertEquals("成都市", text(form, R.id.city_tv));

        click(form.findViewById(R.id.time_rl));
        // The date picker defaults to today, in the format DateUtil.getCurrentDate gives.
        press("确定");
        assertEquals(DateUtil.getCurrentDate(), text(form, R.id.time_tv));

        click(form.findViewById(R.id.tag_rl));
        tags(form, "孩子", "老人");
        // Chosen labels are joined with # in the order they were clicked.
        assertEquals("孩子#老人", text(form, R.id.tag_tv));

        click(form.findViewById(R.id.reward_rl));
        ((NumberPicker) find(latest().getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(2);
        press("确定");
        assertEquals("2000-4000", text(form, R.id.reward_tv));

        click(form.findViewById(R.id.contact_rl));
        ((EditText) latest().findViewById(R.id.input)).setText("13900000009");
        press("确认");
        assertEquals("13900000009", text(form, R.id.contact_tv));

        Thread.sleep(810);
        ((RecyclerView) form.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.fiv).performClick();
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The two paths picked here become the notice's two imgUrls, in order, and the second name
        // keeps the .png extension.
        FeedBackActivityTest.pick("/sdcard/a.jpg", "/sdcard/b.png");

        click(form.findViewById(R.id.publish_tv));
        await(() -> "发布成功 等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        JSONObject notice = server.list("trends").getJSONObject(0);
        assertEquals("老人走失，穿灰色外套", notice.getString("eventDesc"));
        // The fields are joined with spaces so a single comparison covers city, tags, reward, tel
        // and userId.
        assertEquals("成都市 孩子#老人 2000-4000 13900000009 7", notice.getString("city") + " " + notice.getString("tags")
                + " " + notice.getString("reward") + " " + notice.getString("tel") + " " + notice.getString("userId"));
        assertEquals(2, notice.getJSONArray("imgUrls").size());
        // The name is made of userId 7, the fixed text nuoyiman, 1, and fourteen digits, followed
        // by the picked file's extension.
        assertTrue(notice.getJSONArray("imgUrls").getString(1).matches("7_nuoyiman_1_\\d{14}\\.png"));

        // A bare AppCompatActivity hosts the list, and 1 is the number of notices expected in it.
        RecyclerView list = MainTrendsFragmentTest.showTrends(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), 1);
        assertEquals("老人走失，穿灰色外套", ((TextView) list.getChildAt(0).findViewById(R.id.trends_content_tv)).getText().toString());
    }

    @Test
    public void refusesEachMissingFieldInTurn() {
        TrendPublishActivity form = Robolectric.buildActivity(TrendPublishActivity.class).setup().get();
        // toasts and fields pair up by index: each press reports the first empty field, then that
        // field gets x so the next press reports the following one.
        String[] toasts = {"动态内容不能为空哦", "请选择城市", "请选择发生时间", "请选择标签", "请选择报酬", "请填写联系方式"};
        int[] fields = {R.id.trends_content_et, R.id.city_tv, R.id.time_tv, R.id.tag_tv, R.id.reward_tv, R.id.contact_tv};
        for (int i = 0; i < fields.length; i++) {
            click(form.findViewById(R.id.publish_tv));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((TextView) form.findViewById(fields[i])).setText("x");
        }

        click(form.findViewById(R.id.contact_rl));
        ((EditText) latest().findViewById(R.id.input)).setText("1390000000");
        press("确认");
        assertEquals("联系方式不合法", ShadowToast.getTextOfLatestToast());
        assertEquals("x", text(form, R.id.contact_tv));

        click(form.findViewById(R.id.tag_rl));
        // Submitting with no tag selected gives this toast.
        assertEquals("请至少选择一个", tags(form));
    }
}

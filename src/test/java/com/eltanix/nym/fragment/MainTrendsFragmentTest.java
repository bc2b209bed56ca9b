/*
 * Robolectric tests for MainTrendsFragment, hosted in a plain AppCompatActivity through showTrends
 * with notices seeded into the server's "trends" list. The first test seeds three notices with
 * three, two and one tags and three, zero and one images, then checks each row's layout, the image
 * preview, the report menu and the publish button. The second seeds twelve and checks that pages
 * arrive ten at a time, newest first, and that a failed page is fetched again on the next scroll
 * to the end.
 */
package com.eltanix.nym.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.activity.TrendPublishActivity;
import com.eltanix.nym.adapter.MainTrendsListAdapter;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.eltanix.nym.Ui.click;
import static com.eltanix.nym.Ui.byText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 找人 tab lists the notices as the adapter builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainTrendsFragmentTest extends ServerTest {

    /** The 找人 fragment in a screen of its own, once its first page has arrived. */
    public static RecyclerView showTrends(AppCompatActivity host, int rows) throws InterruptedException {
        // commitNow creates the fragment's view at once, so the list can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainTrendsFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.list_trends_xcv);
        // The test waits for laid-out children as well as the count, because callers read rows
        // with getChildAt.
        await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /**
     * Tags are joined with '#' and images is a JSON array literal; eventDesc "寻人" plus the time
     * identifies each row.
     */
    private void notice(long time, String tags, String images) {
        server.list("trends").add(JSON.parseObject("{\"reward\":\"面议\",\"city\":\"成都市\",\"tags\":\"" + tags
                + "\",\"eventDesc\":\"寻人" + time + "\",\"eventTime\":\"2026-01-02\",\"tel\":\"13900000009\",\"createdTime\":"
                + time + ",\"imgUrls\":" + images + "}"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int... ids) {
        int count = 0;
        for (int id : ids) {
            count += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    @Test
    public void listsNoticesWithTagsImagesPreviewAndReport() throws Exception {
        notice(1000L, "老人", "[\"a.jpg\"]");
        notice(3000L, "孩子#老人#女友", "[\"b.jpg\",\"c.jpg\",\"d.jpg\"]");
        notice(2000L, "孩子#女友", "[]");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = showTrends(host, 3);
        // Newest first, the created times 3000, 2000 and 1000 give the three-image, no-image and
        // one-image rows.
        View three = list.getChildAt(0), none = list.getChildAt(1), one = list.getChildAt(2);

        // The joined text shows the event date after the phone number.
        assertEquals("寻人3000 面议 成都市 13900000009  2026-01-02", text(three, R.id.trends_content_tv) + " "
                + text(three, R.id.reward_tv) + " " + text(three, R.id.city_tv) + " " + text(three, R.id.tel_tv));
        // "孩子#老人#女友" splits into three tags, and the third one shows in tag3_tv.
        assertEquals("女友", text(three, R.id.tag3_tv));
        assertEquals(3, shown(three, R.id.tag1_tv, R.id.tag2_tv, R.id.tag3_tv));
        assertEquals(2, shown(none, R.id.tag1_tv, R.id.tag2_tv, R.id.tag3_tv));
        assertEquals(1, shown(one, R.id.tag1_tv, R.id.tag2_tv, R.id.tag3_tv));
        // A notice without images hides both views; one image uses single_iv, and several use the
        // grid.
        assertEquals(0, shown(none, R.id.single_iv, R.id.gridView));
        assertEquals(View.VISIBLE, one.findViewById(R.id.single_iv).getVisibility());
        GridView grid = three.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        // a recycled cell loads its new position's image
        View cell = grid.getAdapter().getView(2, grid.getChildAt(0), grid);
        // The Glide request stored on the image view is read through the target, and its private
        // "model" field holds the URL being loaded.
        Object image = new DrawableImageViewTarget(cell.findViewById(R.id.trends_riv)).getRequest();
        assertEquals("http://images.cdn.example/d.jpg", ReflectionHelpers.getField(image, "model"));

        // The single image opens the external preview with a one-item list of its full URL.
        one.findViewById(R.id.single_iv).performClick();
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<LocalMedia> images = preview.getParcelableArrayListExtra("previewSelectList");
        assertEquals("http://images.cdn.example/a.jpg", images.get(0).getPath());
        Thread.sleep(810);
        // A grid click at position 2 opens the preview at that position with all three images.
        grid.performItemClick(null, 2, 2);
        preview = shadowOf(host).getNextStartedActivity();
        assertEquals(2, preview.getIntExtra("position", -1));
        assertEquals(3, preview.getParcelableArrayListExtra("previewSelectList").size());

        // The row's more menu offers a report entry, which only answers with a toast.
        none.findViewById(R.id.more_iv).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        byText(menu.getWindow().getDecorView(), "举报").performClick();
        assertEquals("感谢你的举报，我们会尽快核实~", ShadowToast.getTextOfLatestToast());

        click(host.findViewById(R.id.publish_iv));
        assertEquals(TrendPublishActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesTenAtATimeNewestFirst() throws Exception {
        // Created times run from 1000 to 12000 ms, so the newest is "寻人12000".
        for (int i = 1; i <= 12; i++) {
            notice(i * 1000L, "老人", "[]");
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = showTrends(host, 10);
        assertEquals("寻人12000", text(list.getChildAt(0), R.id.trends_content_tv));
        // a page that fails is asked for again on the next scroll to the end
        Runnable answer = failing("lovelocate/api/user/v1/list-trends", "服务器错误");
        // After scrolling to the last row of the first page, an idle scroll state asks for the
        // next page.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        answer.run();
        // Once the route answers again, the same scroll gesture fetches the two remaining notices,
        // ending with the oldest.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("寻人1000", ((MainTrendsListAdapter) list.getAdapter()).datas.getJSONObject(11).getString("eventDesc"));
    }
}

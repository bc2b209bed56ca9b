/*
 * Runs the location-authorisation list against the ServerTest server, which open() seeds with a
 * logged-in user and n pending requests from newly added friend accounts. The tests check the
 * empty panel and the paging: ten rows first, then the remaining two after a scroll to the end.
 * They also check that agree and reject rewrite the first row's status and the stored authStatus.
 * The last test checks that a failed next-page load is asked for again on the next idle scroll.
 */
package com.eltanix.nym.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Requests to see the user's location, paged, with agree and reject. */
@RunWith(RobolectricTestRunner.class)
public class LocateAuthActivityTest extends ServerTest {

    @Test
    public void noRequestsShowsEmptyPanel() throws Exception {
        LocateAuthActivity activity = open(0);
        await(() -> activity.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pagesLoadAndAnswersChangeRowAndServer() throws Exception {
        RecyclerView list = open(12).findViewById(R.id.letter_box_list_recyclerview);
        // The first page holds ten of the twelve requests; scrolling to the last row triggers the
        // load of the remaining two.
        await(() -> list.getAdapter().getItemCount() == 10);
        list.smoothScrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        // Measuring and laying out by hand gives the rows a size, so
        // findViewHolderForAdapterPosition(0) can return the first row.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // The first row is friend 11, the last one added, whose modifyTime is the largest (11 ×
        // 60000). The list therefore runs newest first.
        assertEquals("好友11向你申请你的定位信息（实时和轨迹）", text(list, R.id.content_tv));
        // Holds the server's own record, so the effect of each answer on authStatus shows up in
        // this object.
        JSONObject ask = server.list("friends").getJSONObject(11);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.agree_tv).performClick();
        await(() -> "已通过".equals(text(list, R.id.status_tv)));
        // Agree stores authStatus 1 and reject stores 2, each on the same record.
        assertEquals(1, ask.getIntValue("authStatus"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reject_tv).performClick();
        await(() -> "已拒绝".equals(text(list, R.id.status_tv)));
        assertEquals(2, ask.getIntValue("authStatus"));
    }

    /** A text of the first row as it is bound now (the row is bound again after an answer). */
    private static String text(RecyclerView list, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Null while the row is not bound, so an await condition stays false until it is bound.
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void failedLoadMoreAsksForThatPageAgain() throws Exception {
        RecyclerView list = open(12).findViewById(R.id.letter_box_list_recyclerview);
        await(() -> list.getAdapter().getItemCount() == 10);
        // Removing the logged-in user makes the next-page request fail with an error toast. Adding
        // the user back and signalling an idle scroll must then request the same page.
        JSONObject me = server.find("users", "code", "13800138000");
        server.list("users").remove(me);
        list.smoothScrollToPosition(9);
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        server.list("users").add(me);
        // Calling onScrollStateChanged directly gives the idle signal without another scroll.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    private LocateAuthActivity open(int n) {
        // Stores the logged-in user in preferences before the activity is built, because the
        // activity reads it there.
        PreferenceUtil.putString("bdz_user_info", server.addUser("13800138000", "小明").toJSONString());
        for (int i = 0; i < n; i++) {
            // Each request links the logged-in code to a new friend user, pending (authStatus 0),
            // with modifyTime set to i minutes so the order is fixed.
            server.list("friends").add(new JSONObject().fluentPut("id", server.nextId()).fluentPut("code", "13800138000")
                    .fluentPut("userId", server.addUser("139000000" + (10 + i), "好友" + i).get("id"))
                    .fluentPut("authStatus", 0).fluentPut("modifyTime", i * 60000L));
        }
        return Robolectric.buildActivity(LocateAuthActivity.class).setup().get();
    }
}

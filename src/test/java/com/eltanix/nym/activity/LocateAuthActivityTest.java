package com.eltanix.nym.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J7: requests to see the user's location, paged, with agree and reject. */
@RunWith(RobolectricTestRunner.class)
public class LocateAuthActivityTest extends ServerTest {

    private JSONObject user;

    @Before
    public void logIn() {
        user = server.addUser("13800138000", "小明");
        PreferenceUtil.putString("bdz_user_info", user.toJSONString());
    }

    @Test
    public void noRequestsShowsEmptyPanel() throws Exception {
        LocateAuthActivity activity = Robolectric.buildActivity(LocateAuthActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pagesLoadAndAgreeRejectChangeRowAndServer() throws Exception {
        for (int i = 0; i < 12; i++) {
            JSONObject asker = server.addUser("139000000" + (10 + i), "好友" + i);
            JSONObject ask = new JSONObject();
            ask.put("id", server.nextId());
            ask.put("userId", asker.getLongValue("id"));
            ask.put("code", "13800138000");
            ask.put("authStatus", 0);
            ask.put("modifyTime", 1767225600000L + i * 60000L);
            server.list("friends").add(ask);
        }
        LocateAuthActivity activity = Robolectric.buildActivity(LocateAuthActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.letter_box_list_recyclerview);
        await(() -> list.getAdapter().getItemCount() == 10);

        list.smoothScrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        View row = row(list, 0);
        assertEquals("好友11向你申请你的定位信息（实时和轨迹）", text(row, R.id.content_tv));
        assertEquals("待审核", text(row, R.id.status_tv));
        row.findViewById(R.id.agree_tv).performClick();
        await(() -> "已通过".equals(text(row, R.id.status_tv)));
        assertEquals(View.GONE, row.findViewById(R.id.agree_tv).getVisibility());
        JSONObject ask = (JSONObject) server.list("friends").get(11);
        assertEquals(1, ask.getIntValue("authStatus"));

        row.findViewById(R.id.reject_tv).performClick();
        await(() -> "已拒绝".equals(text(row, R.id.status_tv)));
        assertEquals(View.GONE, row.findViewById(R.id.reject_tv).getVisibility());
        assertEquals(2, ask.getIntValue("authStatus"));
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

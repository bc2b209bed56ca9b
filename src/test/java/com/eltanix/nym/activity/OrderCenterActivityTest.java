package com.eltanix.nym.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.activity.customerService.CustomerServiceActivity;
import com.eltanix.nym.utils.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.eltanix.nym.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the order (or the empty panel), copy, the refund path and the after-sales dialogs. */
@RunWith(RobolectricTestRunner.class)
public class OrderCenterActivityTest extends ServerTest {

    private static final long DAY = 86400000L;
    private JSONObject user;

    @Before
    public void logIn() {
        user = server.addUser("13800138000", "小明");
        PreferenceUtil.putString("bdz_user_info", user.toJSONString());
    }

    @Test
    public void noOrderShowsEmptyPanel() throws Exception {
        OrderCenterActivity activity = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.order_ll).getVisibility());
        click(activity.findViewById(R.id.post_sale_tv));
        assertEquals("亲，你没有可以售后的订单哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsOrderCopiesAndRefunds() throws Exception {
        long now = System.currentTimeMillis();
        JSONObject order = order(1, now);
        OrderCenterActivity activity = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.order_ll).getVisibility() == View.VISIBLE);
        assertEquals("NYM20260101001", text(activity, R.id.merchant_order_id_tv));
        assertEquals("19.90元", text(activity, R.id.price_tv));
        assertEquals(minutes(now - DAY), text(activity, R.id.order_time_tv));
        assertEquals(minutes(now - DAY), text(activity, R.id.vip_start_time_tv));
        assertEquals(minutes(now + 365 * DAY), text(activity, R.id.vip_end_time_tv));

        click(activity.findViewById(R.id.copy_order_iv));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NYM20260101001", cm.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity.findViewById(R.id.apply_refund_tv));
        assertTrue(Dialogs.texts().contains("您可申请退款金额为16.90元（服务费：3.00元）"));
        Dialogs.click("坚持申请");
        await(() -> "退款申请中".equals(text(activity, R.id.apply_refund_tv)));
        assertEquals(2, order.getIntValue("status"));
        assertEquals("16.90", text(activity, R.id.refund_price_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refund_tip_ll).getVisibility());
    }

    @Test
    public void afterSalesDialogDependsOnStatusAndDays() throws Exception {
        long now = System.currentTimeMillis();
        JSONObject order = order(1, now);
        OrderCenterActivity activity = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.order_ll).getVisibility() == View.VISIBLE);
        click(activity.findViewById(R.id.post_sale_tv));
        Dialogs.click("VIP客服");
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        order.put("status", 2);
        order.put("userRefundInfo", JSONObject.parseObject("{\"refundPrice\":1690}"));
        order.getJSONObject("userRefundInfo").put("refundTime", now - 10 * DAY - 60000);
        PreferenceUtil.putString("vip_user_info", order.toJSONString());
        click(activity.findViewById(R.id.post_sale_tv));
        assertTrue(Dialogs.texts().contains("还没到10个工作日（第10天）"));

        order.getJSONObject("userRefundInfo").put("refundTime", now - 11 * DAY - 60000);
        PreferenceUtil.putString("vip_user_info", order.toJSONString());
        click(activity.findViewById(R.id.post_sale_tv));
        Dialogs.click("售后");
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        order.put("status", 3);
        PreferenceUtil.putString("vip_user_info", order.toJSONString());
        click(activity.findViewById(R.id.post_sale_tv));
        assertTrue(Dialogs.texts().contains("你的订单已为你退款"));
    }

    /** A 19.90元 order of the user, bought a day ago, in the server's data. */
    private JSONObject order(int status, long now) {
        JSONObject order = new JSONObject();
        order.put("id", server.nextId());
        order.put("userId", user.getLongValue("id"));
        order.put("merchantOrderId", "NYM20260101001");
        order.put("status", status);
        order.put("price", 1990);
        order.put("createdTime", now - DAY);
        order.put("vipStart", now - DAY);
        order.put("vipEnd", now + 365 * DAY);
        server.list("orders").add(order);
        return order;
    }

    private static String minutes(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    private static String text(OrderCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Checks the order center against the ServerTest server. open() stores a user, optionally adds a
 * paid order, and waits for either the order panel or the empty panel. An order priced 1990 shows
 * as 19.90, created one day before NOW, and a refund goes through a confirmation dialog and sets
 * the order's status to 2. afterSales() stores the order as vip_user_info before each click, so
 * the dialog text follows the status and refund time set just before the call.
 */
package com.eltanix.nym.activity;

import android.content.ClipboardManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.activity.customerService.CustomerServiceActivity;
import com.eltanix.nym.utils.PreferenceUtil;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.eltanix.nym.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The order (or the empty panel), copy, the refund path and the after-sales dialogs. */
@RunWith(RobolectricTestRunner.class)
public class OrderCenterActivityTest extends ServerTest {

    /**
     * NOW is read once when the class loads, so every time in a test is an offset from the same
     * instant.
     */
    private static final long DAY = 86400000L, NOW = System.currentTimeMillis();

    @Test
    public void noOrderShowsEmptyPanel() throws Exception {
        // With no order, the after-sales button only shows a toast.
        OrderCenterActivity activity = open(null);
        click(activity.findViewById(R.id.post_sale_tv));
        assertEquals("亲，你没有可以售后的订单哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsOrderCopiesAndRefunds() throws Exception {
        JSONObject order = new JSONObject();
        OrderCenterActivity activity = open(order);
        assertEquals("NYM001", Shown.text(activity, R.id.merchant_order_id_tv));
        assertEquals("19.90元", Shown.text(activity, R.id.price_tv));
        // The time is shown to the minute in the local default format, computed from the same
        // createdTime.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(NOW - DAY), Shown.text(activity, R.id.order_time_tv));

        click(activity.findViewById(R.id.copy_order_iv));
        // Copy puts the merchant order id on the system clipboard.
        assertEquals("NYM001", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        click(activity.findViewById(R.id.apply_refund_tv));
        // The dialog offers 16.90 of the 19.90 paid, keeping 3.00 as a fee: 19.90 − 3.00 = 16.90.
        assertFalse(Shown.inDialog("您可申请退款金额为16.90元（服务费：3.00元）").isEmpty());
        Shown.clickInDialog("坚持申请");
        await(() -> "退款申请中".equals(Shown.text(activity, R.id.apply_refund_tv)));
        // The server holds this very order object, so its status shows the refund request as 2.
        assertEquals(2, order.getIntValue("status"));
    }

    @Test
    public void refundAnsweredNullShowsEmptyPanel() throws Exception {
        OrderCenterActivity activity = open(new JSONObject());
        // Replacing the refund route with a null answer must leave the screen showing the empty
        // panel.
        server.route("lovelocate/api/user/v1/vip-refund", params -> null);
        click(activity.findViewById(R.id.apply_refund_tv));
        Shown.clickInDialog("坚持申请");
        await(() -> activity.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void afterSalesDialogDependsOnStatusAndDays() throws Exception {
        JSONObject order = new JSONObject();
        OrderCenterActivity activity = open(order);
        // Status 1: the dialog offers VIP customer service.
        afterSales(activity, order, "VIP客服");
        order.put("status", 2);
        // A refund requested 10 days and one minute ago still counts as within the ten days (day
        // 10).
        order.put("userRefundInfo", new JSONObject().fluentPut("refundTime", NOW - 10 * DAY - 60000));
        afterSales(activity, order, "还没到10个工作日（第10天）");
        // At 11 days and one minute, the dialog offers the after-sales button instead.
        order.getJSONObject("userRefundInfo").put("refundTime", NOW - 11 * DAY - 60000);
        afterSales(activity, order, "售后");
        // Status 3: the dialog says the order was refunded and has no service button to click.
        order.put("status", 3);
        afterSales(activity, order, "你的订单已为你退款");
    }

    private OrderCenterActivity open(JSONObject order) throws Exception {
        JSONObject user = server.addUser("13800138000", "小明");
        PreferenceUtil.putString("bdz_user_info", user.toJSONString());
        if (order != null) {
            // A price of 1990 shown as 19.90 means the price is stored in hundredths. The VIP
            // period runs from one day before NOW to one day after.
            order.fluentPut("userId", user.get("id")).fluentPut("merchantOrderId", "NYM001").fluentPut("status", 1)
                    .fluentPut("price", 1990).fluentPut("createdTime", NOW - DAY).fluentPut("vipStart", NOW - DAY)
                    .fluentPut("vipEnd", NOW + DAY);
            server.list("orders").add(order);
        }
        OrderCenterActivity activity = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        // order is effectively final, so the lambda can use it to choose which panel to wait for.
        await(() -> activity.findViewById(order == null ? R.id.no_data_ll : R.id.order_ll).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The order's after-sales dialog shows the text; a service button opens customer service. */
    private static void afterSales(OrderCenterActivity activity, JSONObject order, String text) {
        // Rewritten before each click, so the dialog reads the order's current status and refund
        // time.
        PreferenceUtil.putString("vip_user_info", order.toJSONString());
        click(activity.findViewById(R.id.post_sale_tv));
        assertFalse(Shown.inDialog(text).isEmpty());
        // Only texts that are a service button's label are clicked; the other texts are dialog
        // messages.
        if (text.endsWith("客服") || text.equals("售后")) {
            Shown.clickInDialog(text);
            assertEquals(CustomerServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

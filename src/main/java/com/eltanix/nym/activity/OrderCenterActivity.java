/*
 * Shows the signed-in user's VIP order and lets them request a refund or reach after-sales help
 * for it. onCreate calls loadVipInfo, which fetches the order, stores the raw JSON reply in
 * preferences under vip_user_info, and then calls initUi. initUi and initOrderInfo render only
 * from that cached string, so the preference entry is the state shared between fetching and
 * display. initOrderInfo also copies merchantOrderId and price into fields that the click handler
 * and refund() read later. refund() posts the request, replaces the cache with the server's reply,
 * and renders again through initUi.
 */
package com.eltanix.nym.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.R;
import com.eltanix.nym.activity.customerService.CustomerServiceActivity;
import com.eltanix.nym.enums.EventType;
import com.eltanix.nym.enums.OrderStatus;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.CommonUtils;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.DateUtil;
import com.eltanix.nym.utils.EventUtils;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.PreferenceUtil;
import com.eltanix.nym.utils.UserUtils;
import com.zhl.cbdialog.pedant.SweetAlert.SweetAlertDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_center)
public class OrderCenterActivity extends BaseActivity {

    @ViewInject(R.id.apply_refund_tv)
    private TextView applyRefundTv;

    @ViewInject(R.id.no_data_ll)
    private LinearLayout noDataLl;

    @ViewInject(R.id.order_ll)
    private LinearLayout orderLl;

    @ViewInject(R.id.refund_price_ll)
    private LinearLayout refundPriceLl;

    @ViewInject(R.id.refund_tip_ll)
    private LinearLayout refundTipLl;

    @ViewInject(R.id.refund_op_time_ll)
    private LinearLayout refundedTimeLl;

    @ViewInject(R.id.refund_time_ll)
    private LinearLayout refundTimeLl;

    @ViewInject(R.id.merchant_order_id_tv)
    private TextView merchantOrderIdTv;

    @ViewInject(R.id.order_status_tv)
    private TextView orderStatusTv;

    @ViewInject(R.id.order_time_tv)
    private TextView orderTimeTv;

    @ViewInject(R.id.refund_apply_time_tv)
    private TextView refundApplyTimeTv;

    @ViewInject(R.id.refunded_time_tv)
    private TextView refundedTimeTv;

    @ViewInject(R.id.refund_price_tv)
    private TextView refundPriceTv;

    @ViewInject(R.id.vip_start_time_tv)
    private TextView vipStartTimeTv;

    @ViewInject(R.id.vip_end_time_tv)
    private TextView vipEndTimeTv;

    @ViewInject(R.id.price_tv)
    private TextView priceTv;

    /**
     * Set by initOrderInfo from the cached order and used for the clipboard copy and as the refund
     * request parameter; null until an order has been rendered.
     */
    private String merchantOrderId;
    /**
     * Order amount as the server's integer, in hundredths of the displayed unit. It stays 0 until
     * initOrderInfo runs, so refund figures in the dialogs are computed from 0 before then.
     */
    private int price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        loadVipInfo();
        EventUtils.event(this, EventType.PAGE_ORDER_CENTER);
    }

    private void loadVipInfo() {
        // Both panels are hidden while the request runs. When the user id is 0 the method returns
        // before any request and they stay hidden.
        noDataLl.setVisibility(View.GONE);
        orderLl.setVisibility(View.GONE);

        dialogLoadUtils.showDialog(OrderCenterActivity.this, "订单查询中");
        RequestParams params = new RequestParams("https://www.payservice.example//lovelocate/api/user/v1/vip-status");
        // The loading dialog is already showing at this point, so this early return has to dismiss
        // it itself.
        if (UserUtils.getUserId() == 0) {
            dialogLoadUtils.dissDialog();
            return;
        }
        params.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(OrderCenterActivity.this, params, new HttpListener() {
            @Override
            public void onSuccess(String jsonStr) {
                // A blank body or the literal text null counts as no order. Storing null lets
                // initUi's isEmpty test, which accepts both null and an empty string, fall through
                // to the no-data panel.
                if (TextUtils.isEmpty(jsonStr) || "null".equalsIgnoreCase(jsonStr)) {
                    PreferenceUtil.putString("vip_user_info", null);
                } else {
                    PreferenceUtil.putString("vip_user_info", jsonStr);
                }


                // Rendering happens only after the cache write, because initUi reads the
                // preference entry and not the response.
                dialogLoadUtils.dissDialog();
                initUi();
            }
        });
    }

    private void initUi() {
        // Only this cached string is checked. Any non-empty value switches to the order panel and
        // is parsed by initOrderInfo.
        String orderInfoStr = PreferenceUtil.getString("vip_user_info", "");
        if (!TextUtils.isEmpty(orderInfoStr)) {
            noDataLl.setVisibility(View.GONE);
            orderLl.setVisibility(View.VISIBLE);

            initOrderInfo();
        } else {
            noDataLl.setVisibility(View.VISIBLE);
            orderLl.setVisibility(View.GONE);
        }
    }

    private void initOrderInfo() {

        // This repeats initUi's check so the method can also be called on its own without parsing
        // an empty value.
        String vipUserInfo = PreferenceUtil.getString("vip_user_info", "");
        if (TextUtils.isEmpty(vipUserInfo)) {
            return;
        }


        JSONObject orderInfoJson = JSON.parseObject(vipUserInfo);


        // The numeric status is mapped to an OrderStatus, and the switch below uses it to pick
        // which refund rows and button state to show.
        OrderStatus orderStatus = OrderStatus.getByCode(orderInfoJson.getIntValue("status"));

        // All four refund rows are reset to hidden first, so a re-render after a status change
        // does not keep rows from the earlier state.
        refundPriceLl.setVisibility(View.GONE);
        refundTipLl.setVisibility(View.GONE);
        refundTimeLl.setVisibility(View.GONE);
        refundedTimeLl.setVisibility(View.GONE);


        this.merchantOrderId = orderInfoJson.getString("merchantOrderId");
        // getIntValue returns 0 when the key is absent, so a missing price shows as 0.00.
        this.price = orderInfoJson.getIntValue("price");

        this.merchantOrderIdTv.setText(merchantOrderId);
        this.orderTimeTv.setText(DateUtil.getSpecifyDate(orderInfoJson.getDate("createdTime"), "yyyy-MM-dd HH:mm"));
        this.vipStartTimeTv.setText(DateUtil.getSpecifyDate(orderInfoJson.getDate("vipStart"), "yyyy-MM-dd HH:mm"));
        this.vipEndTimeTv.setText(DateUtil.getSpecifyDate(orderInfoJson.getDate("vipEnd"), "yyyy-MM-dd HH:mm"));
        // Price is turned into a two-decimal string, for example 2990 becomes 2990/100 = 29.9,
        // which is rescaled to 29.90 and gets the currency suffix. Dividing by 100 always ends in
        // at most two decimals, so the unrounded divide cannot throw.
        this.priceTv.setText(new BigDecimal(orderInfoJson.getBigInteger("price")).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString() + "元");


        switch (orderStatus) {
            case REFUNDING:
                // For both refund statuses the order JSON must carry a userRefundInfo object with
                // refundTime and refundPrice, which these rows are filled from.
                JSONObject userRefundInfo1 = orderInfoJson.getJSONObject("userRefundInfo");

                applyRefundTv.setText("退款申请中");
                // The refund button is made non-clickable and greyed so the apply dialog cannot be
                // opened again while a refund is pending.
                applyRefundTv.setClickable(false);
                applyRefundTv.setTextColor(getResources().getColor(R.color.grayText));
                applyRefundTv.setBackgroundResource(R.drawable.shape_refunding_btn);

                refundPriceLl.setVisibility(View.VISIBLE);
                refundTipLl.setVisibility(View.VISIBLE);
                refundTimeLl.setVisibility(View.VISIBLE);
                this.refundApplyTimeTv.setText(DateUtil.getSpecifyDate(userRefundInfo1.getDate("refundTime"), "yyyy-MM-dd HH:mm"));
                this.refundPriceTv.setText(CommonUtils.toMoneyString(userRefundInfo1.getIntValue("refundPrice")));
                break;
            case REFUNDED:
                JSONObject userRefundInfo2 = orderInfoJson.getJSONObject("userRefundInfo");

                applyRefundTv.setText("已退款");
                applyRefundTv.setClickable(false);
                applyRefundTv.setTextColor(getResources().getColor(R.color.grayText));
                applyRefundTv.setBackgroundResource(R.drawable.shape_refunding_btn);

                refundPriceLl.setVisibility(View.VISIBLE);
                refundTimeLl.setVisibility(View.VISIBLE);
                // The order status text is changed only for refunded orders. Every other status
                // keeps whatever the layout defines.
                this.orderStatusTv.setText("已失效");
                this.orderStatusTv.setTextColor(getResources().getColor(R.color.grayText));
                this.refundApplyTimeTv.setText(DateUtil.getSpecifyDate(userRefundInfo2.getDate("refundTime"), "yyyy-MM-dd HH:mm"));
                this.refundPriceTv.setText(CommonUtils.toMoneyString(userRefundInfo2.getIntValue("refundPrice")));

                refundedTimeLl.setVisibility(View.VISIBLE);
                // The refunded-time row reads the same refundTime field as the application-time
                // row, so both show the same moment.
                this.refundedTimeTv.setText(DateUtil.getSpecifyDate(userRefundInfo2.getDate("refundTime"), "yyyy-MM-dd HH:mm"));
                // The tip row stays hidden after a refund. The reset at the top of the method
                // already hid it, and this line keeps that.
                refundTipLl.setVisibility(View.GONE);
                break;
            // Any other status, NORMAL included, leaves all refund rows hidden and the refund
            // button as laid out.
            default:
                break;

        }
    }


    /**
     * One handler is bound through the xUtils annotation to all six views and branches on the view
     * id.
     */
    @Event(value = {R.id.go_back_iv, R.id.copy_order_iv, R.id.refund_price_que_iv, R.id.refund_time_que_iv, R.id.apply_refund_tv, R.id.post_sale_tv})
    private void eventPageOnclick(View view) {
        // This is computed on every click, before the switch, as price minus
        // Constants.PERICE_SERVICE, both in hundredths, and then formatted by CommonUtils. For
        // instance, a price of 2990 and a constant of 300 would give 2690 before formatting.
        String currentRefundPriceAll = CommonUtils.toMoneyString(price - Constants.PERICE_SERVICE);
        String serviceCharge = CommonUtils.toMoneyString(Constants.PERICE_SERVICE);
        switch (view.getId()) {
            case R.id.go_back_iv:
                this.finish();
                break;
            case R.id.copy_order_iv:
                // Any failure while getting or setting the clipboard is only printed. The user
                // then sees no toast.
                try {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("merchant_order_id", merchantOrderId);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(this, "订单号已复制", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // This dialog only explains the refundable amount and the service charge. Both of its
            // buttons just dismiss it.
            case R.id.refund_price_que_iv:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("尊敬的用户，您可申请退款金额为" + currentRefundPriceAll
                                + "元（服务费：" + serviceCharge + "元），服务费由支付平台收取。退款审核会在10个工作日内完成，请你耐心的等待~")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                        .show();
                break;
            case R.id.refund_time_que_iv:
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("尊敬的用户，系统已同意了你的退款申请，此时间为发起退款时间，退款会原路退回，请注意查收~")
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                        .show();
                break;
            // The button roles are swapped here. The confirm button is labelled cancel and only
            // dismisses, while the cancel-side button, labelled to insist, dismisses and then
            // calls refund().
            case R.id.apply_refund_tv:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("尊敬的用户，本产品为软件服务，购买后原则上不能为你办理退款需求，如您坚持要求退款，可以尝试为你申请，您可申请退款金额为" + currentRefundPriceAll +
                                "元（服务费：" + serviceCharge + "元），服务费由支付平台收取~")
                        .setConfirmText("取消")
                        .setCancelText("坚持申请")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        refund();
                    }
                })
                        .show();
                break;
            case R.id.post_sale_tv:

                // The order is re-read from the cache rather than from the fields, so the branch
                // follows the last fetched or refund reply. An empty cache shows a toast and
                // stops.
                String orderInfoStr = PreferenceUtil.getString("vip_user_info", "");
                if (TextUtils.isEmpty(orderInfoStr)) {
                    showToast("亲，你没有可以售后的订单哦~");
                    return;
                }
                JSONObject orderInfo = JSON.parseObject(orderInfoStr);
                OrderStatus orderStatus = OrderStatus.getByCode(orderInfo.getIntValue("status"));
                switch (orderStatus) {
                    // An order with no after-sales request gets a dialog whose confirm button
                    // opens CustomerServiceActivity.
                    case NORMAL:
                        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("温馨提示")
                                .setContentText("尊敬的用户，你的订单还未发起任何的售后，无需联系售后客服，如有任何问题请联系您的专属VIP客服~")
                                .setConfirmText("VIP客服")
                                .setCancelText("取消")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        CustomerServiceActivity.open(OrderCenterActivity.this);
                                    }
                                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                                .show();
                        break;
                    case REFUNDING:

                        JSONObject userRefundInfo1 = orderInfo.getJSONObject("userRefundInfo");
                        // The day count comes from DateUtil between the refund application time
                        // and now. It is calendar-based, even though the message speaks of working
                        // days.
                        int dayNum = DateUtil.differentDaysByMillisecond(userRefundInfo1.getDate("refundTime"), new Date());

                        // A count of 0 to 10 shows the wait message with the day number, for
                        // example day 3. A count of 11 or more offers after-sales contact instead.
                        if (dayNum < 11) {
                            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("温馨提示")
                                    .setContentText("尊敬的用户，你的售后订单还没到10个工作日（第" + dayNum + "天），无需咨询售后，请你耐心等待，若10个工作日后还未处理，请再咨询售后客服为你加急处理哦~")
                                    .setConfirmText("确定")
                                    .setCancelText("取消")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                                    .show();
                        } else {
                            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("温馨提示")
                                    .setContentText("尊敬的用户，如你是咨询退款订单进度问题，请在订单页面复制你的订单号发送给售后客服，客服会为你加急处理~")
                                    .setConfirmText("售后")
                                    .setCancelText("取消")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            CustomerServiceActivity.open(OrderCenterActivity.this);
                                        }
                                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                                    .show();
                        }

                        break;
                    // A completed refund gets an informational dialog only, and both of its
                    // buttons dismiss it.
                    case REFUNDED:
                        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("温馨提示")
                                .setContentText("尊敬的用户，你不存在售后问题，你的订单已为你退款，我们是按照原路退回，请注意查收~")
                                .setConfirmText("确定")
                                .setCancelText("取消")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                                .show();
                        break;
                    // Any other status does nothing on tapping after-sales.
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * The request sends the user id and the merchant order id taken from the last rendered order.
     */
    private void refund() {
        dialogLoadUtils.showDialog(OrderCenterActivity.this, "退款申请中");
        RequestParams params = new RequestParams("https://www.payservice.example//lovelocate/api/user/v1/vip-refund");
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("merchantOrderId", merchantOrderId);
        HttpUtil.get(OrderCenterActivity.this, params, new HttpListener() {
            @Override
            public void onSuccess(String jsonStr) {
                // The loading dialog is closed before the cache write and re-render, just as in
                // loadVipInfo.
                dialogLoadUtils.dissDialog();
                // As in loadVipInfo, an empty or "null" body clears the cache, so initUi shows the
                // no-data panel instead of parsing it.
                if (TextUtils.isEmpty(jsonStr) || "null".equalsIgnoreCase(jsonStr)) {
                    PreferenceUtil.putString("vip_user_info", null);
                } else {
                    PreferenceUtil.putString("vip_user_info", jsonStr);
                }
                // initUi re-renders from the reply, so after a successful request the status
                // switch moves the screen into its refunding layout.
                initUi();
            }
        });
    }
}

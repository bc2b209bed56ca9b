/*
 * Reads the signed-in user and their VIP order from JSON strings kept in preferences. Both are
 * parsed again on every call, so saved changes show at once.
 */
package com.eltanix.nym.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltanix.nym.enums.OrderStatus;

import java.util.Date;

/**
 * 登录用户(bdz_user_info)与VIP订单(vip_user_info)信息
 */
public class UserUtils {

    private static JSONObject user() {
        String info = PreferenceUtil.getString("bdz_user_info", "");
        // A missing user becomes an empty object, so getUserId gives 0 and getNike gives null
        // instead of failing.
        return TextUtils.isEmpty(info) ? new JSONObject() : JSON.parseObject(info);
    }

    private static JSONObject vip() {
        String info = PreferenceUtil.getString("vip_user_info", "");
        // A missing order stays null, and isVip and vipEnd both check for that first.
        return TextUtils.isEmpty(info) ? null : JSON.parseObject(info);
    }

    public static long getUserId() {
        return user().getLongValue("id");
    }

    public static String getCode() {
        String code = user().getString("code");
        return code == null ? "" : code;
    }

    public static String getNike() {
        return user().getString("nike");
    }

    public static String getCreatedTime() {
        Date created = user().getDate("createdTime");
        return created == null ? "" : DateUtil.getSpecifyDate(created, "yyyy-MM-dd HH:mm");
    }

    public static boolean isVip() {
        JSONObject order = vip();
        // An order counts only when its status is NORMAL and its vipEnd is strictly after now; an
        // end equal to the current time already fails.
        if (order == null || OrderStatus.getByCode(order.getIntValue("status")) != OrderStatus.NORMAL) {
            return false;
        }
        Date end = order.getDate("vipEnd");
        return end != null && end.after(new Date());
    }

    public static String vipEnd() {
        JSONObject order = vip();
        Date end = order == null ? null : order.getDate("vipEnd");
        return end == null ? "" : DateUtil.getSpecifyDate(end, "yyyy-MM-dd HH:mm");
    }
}

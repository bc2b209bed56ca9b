/*
 * App-wide settings: fixed identifiers, mutable static flags that other code reads and changes at
 * run time, fee values, and default avatars. It also defines a sample friend with a short point
 * path. The static block fills the sample friend's JSON once. showVideo gates VIP features: it
 * returns false for VIP users, and otherwise shows a toast and returns true so the caller stops.
 */
package com.eltanix.nym.utils;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.eltanix.nym.R;
import com.eltanix.nym.enums.AuthStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Constants {

    public static final String APP_TEST_LOG_FLAG = "nym_log";
    /**
     * 渠道，含 dev 为开发渠道
     */
    public static final String CHANNEL = "official";
    public static final String SERVER_CONFIG_PARAMS = "official";
    public static final String WX_APPID = "wx7c1e3d1b5a0f4e26";
    /**
     * The non-final flags live only in memory, so they return to these values whenever the process
     * restarts.
     */
    public static boolean isDebug = false;

    /**
     * 当前城市
     */
    public static String C_CITY = "";

    public static boolean SHOW_AD = true;
    public static boolean FREE_DIALOG = true;
    public static boolean SHOW_LOGIN_MANUAL = true;
    /**
     * Decides whether the 找人 tab, and so its page in MainPagerAdapter, is added.
     */
    public static boolean VIEW_FIND_PERSON = true;
    /**
     * 进入主页后是否可弹免费VIP窗口
     */
    public static boolean ENTER_UPDATE = true;
    /**
     * 退出登录标识
     */
    public static boolean loginout = false;
    /**
     * 即将跳转的页面
     */
    public static Class<?> SKIP_CLASS = null;

    /**
     * 退款手续费(分)
     */
    public static final int PERICE_SERVICE = 300;
    /**
     * 看视频单次最高立减(元)
     */
    public static final int REDUCE_MAX = 2;

    public static final List<Integer> DEFAULT_HEAD = Arrays.asList(
            R.drawable.default_head_1, R.drawable.default_head_2, R.drawable.default_head_3);

    /**
     * 示例好友
     */
    public static final String TEST_CODE = "10000000000";
    /**
     * Only the reference is final; the static block fills the contents, and any caller can still
     * change them.
     */
    public static final JSONObject TEST_JSON = new JSONObject();
    /**
     * Wrapped in an ArrayList so the list can grow or shrink, unlike the fixed-size Arrays.asList
     * behind DEFAULT_HEAD.
     */
    public static final List<LatLng> TEST_POINT = new ArrayList<>(Arrays.asList(
            new LatLng(30.656356, 104.064383),
            new LatLng(30.656802, 104.065127),
            new LatLng(30.657251, 104.065934),
            new LatLng(30.657690, 104.066611),
            new LatLng(30.658013, 104.067102),
            new LatLng(30.658304, 104.067478)));

    static {
        TEST_JSON.put("code", TEST_CODE);
        TEST_JSON.put("remarks", "示例好友");
        TEST_JSON.put("createdTime", 1609459200000L);
        // Marked as passed, so the sample friend appears as an authorised contact.
        TEST_JSON.put("authStatus", AuthStatus.PASS.code);
    }

    /**
     * VIP功能校验
     * @return true 非VIP，已提示开通，调用方不再继续；false VIP可继续
     */
    public static boolean showVideo(Context context, String from) {
        if (UserUtils.isVip()) {
            return false;
        }
        Toast.makeText(context, "该功能需要开通VIP后使用", Toast.LENGTH_SHORT).show();
        return true;
    }
}

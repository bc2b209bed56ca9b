/*
 * Home screen that binds a bottom-tab navigation to a NoTouchViewPager, with three tabs, or four
 * when VIEW_FIND_PERSON is set. On create it builds the tabs and, for a logged-in user, fetches
 * VIP status and stores it in the "vip_user_info" preference. onResume sends the user to
 * TelNumLoginActivity when the global loginout flag is set, and otherwise may show a free-VIP
 * dialog on a later resume. Permission results for contacts (172) and location (173) are turned
 * into EventBus MessageEvents. The activity is registered on EventBus only between onStart and
 * onStop.
 */
package com.eltanix.nym.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eltanix.nym.NoTouchViewPager;
import com.eltanix.nym.R;
import com.eltanix.nym.adapter.MainPagerAdapter;
import com.eltanix.nym.dialog.FreeVipDialog;
import com.eltanix.nym.enums.EventType;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.EventUtils;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.MessageEvent;
import com.eltanix.nym.utils.MessageType;
import com.eltanix.nym.utils.PreferenceUtil;
import com.eltanix.nym.utils.UserUtils;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    public static final int CODE_FREE_REWARD = 1001;
    private static final int MSG_PERMISSION = 101;
    @ViewInject(R.id.viewPager)
    private NoTouchViewPager viewPager;

    @ViewInject(R.id.tab)
    private PageNavigationView pageBottomTabLayout;

    // 标识Service是否运行
    private boolean isServiceRunning;
    /**
     * app页面跳转工具
     */
    public NavigationController mNavigationController;
    /**
     * Tab icon colours; every entry is opaque black.
     */
    int[] testColors={0xFF000000,0xFF000000,0xFF000000,0xFF000000};
    /**
     * Stays false during the first onResume after creation, so the free-VIP dialog can only appear
     * on a later resume; every onResume sets it to true at its end.
     */
    private boolean isFirstLoad = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();

        initUI();

        loadVipInfo();

        Log.d(Constants.APP_TEST_LOG_FLAG, "page_home");
        EventUtils.event(MainActivity.this, EventType.PAGE_MAIN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first grant result is checked. When it is granted, an EventBus message goes
            // out instead of the work being done here.
            case 172:
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //用户同意读取联系人权限
                    EventBus.getDefault().post(MessageEvent.newInstance(MessageType.PERMISSION_READ_CONTACT));
                } else {    //用户拒绝读取联系人权限
                    showToastError("未获得通讯录权限~");
                }
                break;
            case 173:    //定位
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //用户同意定位权限
                    EventBus.getDefault().post(MessageEvent.newInstance(MessageType.PERMISSION_READ_LOCATE));
                } else {    //用户拒绝定位权限
                    showToastError("未获得定位权限~");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the redirect, so a single logout triggers only one switch to
        // TelNumLoginActivity.
        if (Constants.loginout) {
            Constants.loginout = false;
            startActivity(new Intent(MainActivity.this, TelNumLoginActivity.class));
            finish();
            return;
        }

        // All six conditions must hold: a later resume, no "free_vip" preference, the user is not
        // a VIP, and ENTER_UPDATE, SHOW_AD and FREE_DIALOG are all on. ENTER_UPDATE is then set to
        // false, so the dialog shows at most once until that flag is set again. Both dialog
        // buttons have empty listeners.
        if (isFirstLoad && !PreferenceUtil.getBool("free_vip", false) &&
                !UserUtils.isVip() && Constants.ENTER_UPDATE && Constants.SHOW_AD && Constants.FREE_DIALOG) {
            Constants.ENTER_UPDATE = false;
            final FreeVipDialog dialog = new FreeVipDialog(this, new FreeVipDialog.AgreeListener() {
                @Override
                public void onClick(View v) {
                }
            }, new FreeVipDialog.RejectListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.showDialog();
        }

        isFirstLoad = true;
    }

    protected void initUI() {
        // VIEW_FIND_PERSON adds a fourth "找人" tab between the friends tab and the "我的" tab.
        if (Constants.VIEW_FIND_PERSON) {
            mNavigationController = pageBottomTabLayout.material()
                    .addItem(R.drawable.main_location_icon, "主页", testColors[0])
                    .addItem(R.drawable.main_friend_icon, "好友", testColors[1])
                    .addItem(R.drawable.icon_search, "找人", testColors[1])
                    .addItem(R.drawable.head_icon, "我的", testColors[2])
                    .setDefaultColor(0x89FFFFFF)
                    .setMode(3)
                    .build();
        } else {
            mNavigationController = pageBottomTabLayout.material()
                    .addItem(R.drawable.main_location_icon, "主页", testColors[0])
                    .addItem(R.drawable.main_friend_icon, "好友", testColors[1])
                    .addItem(R.drawable.head_icon, "我的", testColors[2])
                    .setDefaultColor(0x89FFFFFF)
                    .setMode(3)
                    .build();
        }

        // The pager adapter is given the tab count, so its page count matches the three or four
        // tabs built above.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mNavigationController.getItemCount());
        viewPager.setAdapter(mainPagerAdapter);
        mNavigationController.setupWithViewPager(viewPager);


        mNavigationController.setSelect(0);

        mNavigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                // Posts LOCATE_PAGE when the home tab is selected from any tab except tab 1; for
                // example, going from 2 to 0 posts it, but going from 1 to 0 does not.
                if (index == 0 && old != 1) {
                    EventBus.getDefault().post(MessageEvent.newInstance(MessageType.LOCATE_PAGE));
                }

                Log.i("asd", "selected: " + index + " old: " + old);
            }

            @Override
            public void onRepeat(int index) {
                Log.i("asd", "onRepeat selected: " + index);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Because the subscriber is sticky, registering here also delivers the latest sticky
        // MessageEvent right away; onStop unregisters to match.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // There are no cases, so every event type reaching this handler is ignored.
        switch (event.getType()) {
            default:
                break;
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadVipInfo() {
        String url = "https://www.server.example//lovelocate/api/user/v1/vip-status";
        RequestParams params = new RequestParams(url);
        // A user id of 0 means nobody is logged in, and no request is sent.
        if (UserUtils.getUserId() == 0) {
            return;
        }
        params.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(MainActivity.this, params, new HttpListener() {

            @Override
            public void onSuccess(String result) {

                // An empty body or the literal text "null" leaves any earlier stored VIP info as
                // it was.
                if (TextUtils.isEmpty(result) || "null".equalsIgnoreCase(result)) {
                    return;
                }

                PreferenceUtil.putString("vip_user_info", result);
            }
        });
    }
}

/*
 * Home tab: asks for location permissions when its view is created, and starts this device's track
 * upload when a PERMISSION_READ_LOCATE event arrives. It also lets the user look up another
 * account or open their own track. A lookup sends the user id and the 11-character code to the
 * auth-status endpoint. A passed authorisation for a VIP user opens the replay for the last day;
 * any other result opens SearchVipCheckActivity with the code and an auth type.
 */
package com.eltanix.nym.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.eltanix.nym.App;
import com.eltanix.nym.R;
import com.eltanix.nym.activity.SearchVipCheckActivity;
import com.eltanix.nym.enums.AuthStatus;
import com.eltanix.nym.enums.EventType;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.CommonUtils;
import com.eltanix.nym.utils.EventUtils;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.MessageEvent;
import com.eltanix.nym.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页：按手机账号查询对方位置，查看自己的轨迹
 */
@ContentView(R.layout.fragment_main_locate)
public class MainLocateFragment extends BaseFragment {

    @ViewInject(R.id.locate_code_et)
    private EditText locateCodeEt;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //定位权限，结果由MainActivity.onRequestPermissionsResult(173)分发
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 173);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop and not sticky, so a permission event posted
        // while the fragment is stopped is lost.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getType()) {
            case PERMISSION_READ_LOCATE://获得定位权限，开始上报本机位置
                App.instance().startTrack();
                break;
        }
    }

    @Event({R.id.search_tv, R.id.my_track_tv})
    private void pageEventOnclick(View v) {
        switch (v.getId()) {
            case R.id.search_tv://查询位置
                final String locateCode = locateCodeEt.getText().toString().trim();
                // Only the trimmed length is checked, so any eleven characters pass.
                if (locateCode.length() != 11) {
                    showToast("手机账号为11位");
                    return;
                }
                EventUtils.event(getContext(), EventType.CLICK_MAP_LOCATE);
                RequestParams params = new RequestParams("https://www.locate-api.example//lovelocate/api/user/v1/auth-status");
                params.addBodyParameter("userId", UserUtils.getUserId());
                params.addBodyParameter("locateCode", locateCode);
                HttpUtil.get(getContext(), params, new HttpListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The response body must be a bare integer; anything else makes parseInt
                        // throw inside this callback.
                        AuthStatus status = AuthStatus.getByCode(Integer.parseInt(result));
                        if (status == AuthStatus.PASS && UserUtils.isVip()) {
                            long now = System.currentTimeMillis();
                            // The range is start:end in milliseconds covering the last 24 hours;
                            // for example, now = 90000000 gives 3600000:90000000.
                            CommonUtils.goReplay(getContext(), "定位跟踪启动中...", now - DateUtils.DAY_IN_MILLIS + ":" + now,
                                    "查询账号", locateCode, false);
                            return;
                        }
                        Intent intent = new Intent(getContext(), SearchVipCheckActivity.class);
                        intent.putExtra("locateCode", locateCode);
                        // NO_EXIST is sent as 104 and every other status as its own code; a PASS
                        // ends up here only when the user is not VIP.
                        intent.putExtra("authType", status == AuthStatus.NO_EXIST ? 104 : status.code);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.my_track_tv://我的轨迹
                // Uses the user's own code with no time range.
                CommonUtils.goReplay(getContext(), "定位跟踪启动中...", null, "我的轨迹", UserUtils.getCode(), false);
                break;
        }
    }
}

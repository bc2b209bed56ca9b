/*
 * Mine tab: shows the account code, mirrors the user_local_service preference in a switch, and
 * opens feature screens from its rows. Flipping the switch saves the preference first, then starts
 * or stops the app's track upload. Because App.startTrack reads the same key, it sees the new
 * value, and the default of true here matches the one App uses.
 */
package com.eltanix.nym.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.eltanix.nym.App;
import com.eltanix.nym.R;
import com.eltanix.nym.activity.AboutActivity;
import com.eltanix.nym.activity.FeedBackActivity;
import com.eltanix.nym.activity.LocateAuthActivity;
import com.eltanix.nym.activity.OperationManualActivity;
import com.eltanix.nym.activity.OrderCenterActivity;
import com.eltanix.nym.activity.QrCodeActivity;
import com.eltanix.nym.activity.UserInfoActivity;
import com.eltanix.nym.activity.customerService.CustomerServiceActivity;
import com.eltanix.nym.enums.EventType;
import com.eltanix.nym.utils.EventUtils;
import com.eltanix.nym.utils.PreferenceUtil;
import com.eltanix.nym.utils.UserUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的：手机账号与各功能入口
 */
@ContentView(R.layout.fragment_main_mine)
public class MainMineFragment extends BaseFragment {

    @ViewInject(R.id.code_tv)
    private TextView codeTv;

    @ViewInject(R.id.local_service_sw)
    private Switch localServiceSw;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeTv.setText("手机账号:" + UserUtils.getCode());
        localServiceSw.setChecked(PreferenceUtil.getBool("user_local_service", true));
    }

    @Event(value = R.id.local_service_sw, type = CompoundButton.OnCheckedChangeListener.class)
    private void onLocalServiceChanged(CompoundButton view, boolean isChecked) {
        PreferenceUtil.putBool("user_local_service", isChecked);
        if (isChecked) {
            // startTrack still needs a non-empty account code, so switching on while logged out
            // saves the preference but uploads nothing.
            App.instance().startTrack();
        } else {
            // Does nothing if no track client has been created yet.
            App.instance().stopTrack();
        }
    }

    /**
     * Every id listed here needs a case below; an id without one falls to default and does
     * nothing.
     */
    @Event({R.id.locate_auth_tv, R.id.qr_code_tv, R.id.order_center_tv, R.id.customer_service_tv,
            R.id.feedback_tv, R.id.manual_tv, R.id.about_tv, R.id.user_info_tv})
    private void pageEventOnclick(View v) {
        switch (v.getId()) {
            case R.id.locate_auth_tv:
                startActivity(new Intent(getContext(), LocateAuthActivity.class));
                break;
            case R.id.qr_code_tv:
                startActivity(new Intent(getContext(), QrCodeActivity.class));
                break;
            case R.id.order_center_tv:
                startActivity(new Intent(getContext(), OrderCenterActivity.class));
                break;
            case R.id.customer_service_tv:
                // Customer service opens through the activity's own static helper instead of a
                // plain intent.
                CustomerServiceActivity.open(getContext());
                break;
            case R.id.feedback_tv:
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
            case R.id.manual_tv:
                // Logs a different event for VIP and non-VIP users before opening the manual.
                EventUtils.event(getContext(), UserUtils.isVip() ? EventType.CLICK_SET_MANUAL_VIP : EventType.CLICK_SET_MANUAL);
                startActivity(new Intent(getContext(), OperationManualActivity.class));
                break;
            case R.id.about_tv:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.user_info_tv:
                startActivity(new Intent(getContext(), UserInfoActivity.class));
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the app name and version, logs a page event that differs for VIP users, and sends each
 * link tap to WebViewActivity with a url and a title extra. Tapping the logo four times within
 * three seconds opens DebugActivity, tracked by a small array of tap times. Views are injected by
 * BaseActivity.onCreate, so the fields are filled only after super.onCreate returns.
 */
package com.eltanix.nym.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltanix.nym.R;
import com.eltanix.nym.enums.EventType;
import com.eltanix.nym.utils.AppUtils;
import com.eltanix.nym.utils.EventUtils;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.StatusBarUtil;
import com.eltanix.nym.utils.UserUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.app_name_tv)
    private TextView appNameTv;

    @ViewInject(R.id.version_name_tv)
    private TextView versionNameTv;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: BaseActivity.onCreate injects the layout and the TextView fields that
        // initUI reads.
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        StatusBarUtil.StatusBarLightMode(this);
        initUI();
        if(UserUtils.isVip()){
            EventUtils.event(AboutActivity.this, EventType.PAGE_ABOUT_VIP);
        }else{
            EventUtils.event(AboutActivity.this, EventType.PAGE_ABOUT);
        }

    }

    private void initUI(){
        // Prefixes the version name with V, so 1.2.0 shows as V1.2.0.
        versionNameTv.setText("V" + AppUtils.getVersionName(this));
        appNameTv.setText(AppUtils.getAppName(this));

    }


    /**
     * xUtils wires clicks on exactly these ids to this method; a view whose id is left out of the
     * list never reaches the switch.
     */
    @Event({R.id.third_share_list_tv,R.id.back_iv, R.id.user_info_list_tv, R.id.buy_device_tv,R.id.logo_img_iv, R.id.user_privacy_tv, R.id.user_licence_tv})
    private void pageClick(View view){
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.user_info_list_tv:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", HttpUtil.USER_INFO_LIST);
                intent.putExtra("title", "个人信息收集清单");
                startActivity(intent);
                break;
            case R.id.third_share_list_tv:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("url", HttpUtil.THIRD_SHARE_LIST);
                intent2.putExtra("title", "第三方共享信息清单");
                startActivity(intent2);
                break;
            case R.id.buy_device_tv:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("url", "https://detail.m.tmall.com/item.htm?spm=a230r.1.14.20.237727c5UjQkBX&id=614764147551&ns=1&abbucket=10");
                intent1.putExtra("title", "设备购买");
                startActivity(intent1);
                break;
            case R.id.user_privacy_tv:
                // The page event is logged before the web page opens, under a VIP or a regular
                // event type.
                if(UserUtils.isVip()){
                    EventUtils.event(AboutActivity.this, EventType.PAGE_PRIVACY_VIP);
                }else{
                    EventUtils.event(AboutActivity.this, EventType.PAGE_PRIVACY);
                }
                Intent intent4 = new Intent(this, WebViewActivity.class);
                intent4.putExtra("url", HttpUtil.getUserPrivacy(this));
                intent4.putExtra("title", "隐私政策");
                startActivity(intent4);
                break;
            case R.id.user_licence_tv:
                if(UserUtils.isVip()){
                    EventUtils.event(AboutActivity.this, EventType.PAGE_POLICY_VIP);
                }else{
                    EventUtils.event(AboutActivity.this, EventType.PAGE_POLICY);
                }
                Intent intent3 = new Intent(this, WebViewActivity.class);
                intent3.putExtra("url", HttpUtil.getUserPolicy(this));
                intent3.putExtra("title", "用户协议");
                startActivity(intent3);
                break;
            case R.id.logo_img_iv:
                // Each logo tap feeds the tap-time window below.
                continuousClick(COUNTS, DURATION);
                break;
        }
    }

    static final int COUNTS = 4;//点击次数
    static final long DURATION = 3 * 1000;//规定有效时间
    /**
     * Sliding window of the last COUNTS tap times, oldest at index 0; it starts as zeros, which
     * fail the time check once uptime exceeds DURATION.
     */
    long[] mHits = new long[COUNTS];


    /**
     * 规定时间内连续点击后进入调试页面
     */
    private void continuousClick(int count, long time) {
        // Shifts every entry one slot left, dropping the oldest time so the newest can go in the
        // last slot.
        System.arraycopy(mHits, 1,mHits,0, mHits.length-1);
        mHits[mHits.length-1] = SystemClock.uptimeMillis();
        // The oldest of the last four taps must fall within DURATION of now. Example: taps at
        // 100000, 100800, 101500 and 102600 ms give 100000 >= 102600 - 3000 = 99600, so the page
        // opens; a first tap at 99000 would fail.
        if(mHits[0] >= (SystemClock.uptimeMillis()-DURATION)){
            // Clearing the window makes the next opening need four fresh taps; without it a fifth
            // quick tap would open the page again.
            mHits = new long[COUNTS];//重新初始化数组
            Toast.makeText(this, "DEBUG页面", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, DebugActivity.class));
        }
    }




}

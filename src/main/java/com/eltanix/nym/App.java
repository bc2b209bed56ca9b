package com.eltanix.nym;

import android.app.Application;

import com.amap.api.location.AMapLocationClient;

import org.xutils.x;

public class App extends Application {

    private static App instance;

    public static App instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }

    /**
     * 用户同意隐私协议后才初始化的SDK
     */
    public void initAllSDK() {
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
    }

    /**
     * 停止轨迹上报
     */
    public void stopTrack() {
    }
}

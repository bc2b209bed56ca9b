/*
 * Holds the single application object, set up in onCreate, and starts or stops uploading this
 * device's location track. onCreate records the instance that instance() returns and initialises
 * xUtils. initAllSDK records that the location privacy notice was shown and agreed to, then calls
 * startTrack. startTrack reports under the logged-in account code only while the
 * user_local_service preference, default true, is on.
 */
package com.eltanix.nym;

import android.app.Application;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.track.AMapTrackClient;
import com.eltanix.nym.utils.PreferenceUtil;
import com.eltanix.nym.utils.UserUtils;

import org.xutils.x;

public class App extends Application {

    private static App instance;
    /** 猎鹰轨迹服务 ID */
    public static final long TRACK_SERVICE_ID = 175978L;
    /**
     * Created lazily by the first startTrack that passes its checks, so stopTrack before then does
     * nothing.
     */
    private AMapTrackClient trackClient;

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
        // Both privacy flags are set before startTrack can create the track client.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        startTrack();
    }

    /**
     * 已登录且开启定位收集服务时，以登录账号为终端名上报本机位置
     */
    public void startTrack() {
        if (!TextUtils.isEmpty(UserUtils.getCode()) && PreferenceUtil.getBool("user_local_service", true)) {
            if (trackClient == null) {
                trackClient = new AMapTrackClient(this);
            }
            trackClient.startTrack(TRACK_SERVICE_ID, UserUtils.getCode());
        }
    }

    /**
     * 停止轨迹上报
     */
    public void stopTrack() {
        if (trackClient != null) {
            trackClient.stopTrack();
        }
    }
}

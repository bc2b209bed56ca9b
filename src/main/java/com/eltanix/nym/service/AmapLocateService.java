/*
 * Looks up a tracking terminal by phone number, then asks the AMap track client for that
 * terminal's latest recorded point, and reports the result through a RealAddressListener.
 * getInstance must be called first, because it creates the shared static client that
 * getRealAddress uses. It builds a new client on every call but keeps a single service instance.
 * Both queries are asynchronous and nested, so the second query starts only after the first
 * succeeds with a positive terminal id. Every failure step calls fail(0) and then shows a short
 * toast.
 */
package com.eltanix.nym.service;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.eltanix.nym.App;
import com.eltanix.nym.listener.RealAddressListener;
import com.eltanix.nym.listener.SimpleOnTrackListener;

public class AmapLocateService {

    /**
     * Public codes for callers; getRealAddress itself reports each of its failures with code 0.
     */
    public static final int NO_USER = 10001;
    public static final int CLOSE = 10002;

    private static AmapLocateService instance = null;
    private static AMapTrackClient aMapTrackClient = null;

    public static AmapLocateService getInstance(){
        // Runs on every call, even when the singleton exists, so instance methods always use the
        // client created most recently.
        aMapTrackClient = new AMapTrackClient(App.instance());
        if (instance == null) {
            instance = new AmapLocateService();
        }
        return instance;
    }

    public void getRealAddress(final Context context, String phone, final RealAddressListener realAddressListener){

        // The phone number names the terminal inside the service App.TRACK_SERVICE_ID, and results
        // arrive only through the callbacks below.
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(App.TRACK_SERVICE_ID, phone), new SimpleOnTrackListener(){
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                if (queryTerminalResponse.isSuccess()) {
                    long tid = queryTerminalResponse.getTid();
                    // A terminal id that is not positive means no terminal exists for this phone,
                    // which the toast below reports.
                    if (tid > 0){
                        // 请求queryLatestPoint接口查询实时位置
                        aMapTrackClient.queryLatestPoint(new LatestPointRequest(App.TRACK_SERVICE_ID, tid), new SimpleOnTrackListener(){
                            @Override
                            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                                if (latestPointResponse.isSuccess()) {
                                    latestPointResponse.getLatestPoint().getPoint();
                                    realAddressListener.success(latestPointResponse);
                                } else {
                                    // The listener is told first, then the SDK's own error message
                                    // is shown to the user.
                                    realAddressListener.fail(0);
                                    Toast.makeText(context, "查询实时位置失败，" + latestPointResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }else {
                        realAddressListener.fail(0);
                        Toast.makeText(context, "终端不存在，手机账号未创建", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    realAddressListener.fail(0);
                    Toast.makeText(context, "终端查询失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

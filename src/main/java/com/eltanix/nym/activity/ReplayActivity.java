/*
 * Replays one account's recorded locations on an AMap map between a start and end time. After a
 * three-second loading screen, messages on updateBtnHandler drive a chain: a status request
 * decides whether sharing has stopped, then the latest point is fetched, then the track service's
 * terminal and its history are queried. The resulting points feed a white full-length polyline and
 * a MovingPointOverlay marker. While playback runs, the map's GL render callback redraws a second
 * polyline through the points the marker has passed. The overlay's move listener switches the
 * button to replay when the remaining distance reaches zero. Click handlers, network callbacks and
 * the handler share the times and the flags isRunning, isEnd, selectTime and noPermission.
 */
package com.eltanix.nym.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.HistoryTrack;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.HistoryTrackRequest;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.eltanix.nym.App;
import com.eltanix.nym.R;
import com.eltanix.nym.dialog.DialogLoadUtils;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.listener.RealAddressListener;
import com.eltanix.nym.listener.SimpleOnTrackListener;
import com.eltanix.nym.service.AmapLocateService;
import com.eltanix.nym.utils.ByteToInputStream;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.DateUtil;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.PreferenceUtil;
import com.eltanix.nym.utils.UserUtils;
import com.zhl.cbdialog.CBDialogBuilder;
import com.zhl.cbdialog.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @description：定位轨迹查询页面
 */
@ContentView(R.layout.activity_replay)
public class ReplayActivity extends BaseActivity {
    @ViewInject(R.id.replay_map_view)
    private MapView mMapView;
    @ViewInject(R.id.start_time_tv)
    private TextView startTimeTv;
    @ViewInject(R.id.end_time_tv)
    private TextView endTimeTv;
    @ViewInject(R.id.replay_btn_tv)
    private TextView replayBtnTv;
    @ViewInject(R.id.user_info_tv)
    private TextView userInfoTv;
    @ViewInject(R.id.animator_view)
    private LottieAnimationView animationView;
    @ViewInject(R.id.load_rl)
    private RelativeLayout loadRl;
    @ViewInject(R.id.map_rl)
    private RelativeLayout mapRl;
    @ViewInject(R.id.test_info_tv)
    private TextView testInfoTv;
    @ViewInject(R.id.approval_num_tv)
    private TextView approvalNumTv;
    /**
     * Set true by startReplay. Set false on pause, when a time is picked, or when the overlay
     * reports zero distance. onDrawFrame draws nothing while it is false.
     */
    private boolean isRunning = false;
    private MovingPointOverlay movingPointOverlay;

    /**
     * What-codes for updateBtnHandler; each one maps to a single step of the load chain or to a
     * button update.
     */
    private static final int MSG_PLAY_OVER = 101;
    private static final int MSG_ENTER_ANIMATION = 102;
    private static final int MSG_LOAD_TRACKS = 103;
    private static final int MSG_STOP_SHARE = 104;
    private static final int MSG_REAL_LOAD_TRACKS = 105;

    // Appended on the GL thread and cleared from others, so it is a copy-on-write list.
    private List<LatLng> passedPoints = new CopyOnWriteArrayList<>();
    /**
     * Filled by initData from the history points, or replaced wholesale by the built-in test list.
     * The overlay, the white line and onDrawFrame all read this list.
     */
    private List<LatLng> points = new ArrayList<>();//所有点

    /**
     * Highest overlay vertex index already copied into passedPoints. initReplay resets it to 0 so
     * a replay starts its drawn path from the first vertex.
     */
    private int passedPointIndex = 0;
    private AMapTrackClient aMapTrackClient;
    /**
     * Points from the last successful history response. A non-null value is what lets the replay
     * button play without querying again.
     */
    private List<Point> hostotyPoints;
    /**
     * Latest single point from queryRealAddress. moveOnePoint falls back to it when the history
     * query returns no points.
     */
    private LatestPointResponse onelastPoint;
    /**
     * Box around all points, computed in initData. startReplay fits the camera to it, so it must
     * be set before playback starts.
     */
    private LatLngBounds bounds;

    private Polyline passPolyline;
    private Polyline linePolyline;
    /**
     * Query range in epoch milliseconds, taken from the intent or the picker and passed unchanged
     * to the history request.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Account code from the intent. It is sent as locateCode and used as the terminal name for the
     * track service. Back navigation compares it with the logged-in user's code.
     */
    private String code = "0";
    private String name = "未知名";
    /**
     * Test mode ignores the server history and plays the built-in points from
     * Constants.TEST_POINT.
     */
    private boolean isTest = false;

    AmapLocateService amapLocateService;//获取实时位置
    private boolean isEnd = false;//是否播放完毕
    DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();
    AMap aMap;
    MyLocationStyle myLocationStyle;
    /**
     * Set when the status query answers 2. Nothing in this class sets it back to false, so
     * afterwards the replay button only shows the stopped-sharing dialog.
     */
    private boolean noPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        //在activity执行onCreate时必须调用mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // Cached map instance; initMapView and initUI configure it through this field.
        aMap = mMapView.getMap();
        initUI();
        initMapView();
        // The map stays hidden behind the loading layout until MSG_ENTER_ANIMATION swaps the two
        // views.
        mapRl.setVisibility(View.GONE);
        amapLocateService = AmapLocateService.getInstance();
        // The loading screen stays for 3 seconds. After that the handler hides it, shows the map
        // and starts the status query, unless the page is destroyed first.
        updateBtnHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBtnHandler.sendEmptyMessage(MSG_ENTER_ANIMATION);
            }
        },3000);
    }

    /**
     * 查询定位状态
     */
    private void queryLocateStatus() {
        // Runs the first network step. The response body is read as a plain integer that decides
        // whether the chain continues, and the loading dialog is dismissed in both callbacks.
        dialogLoadUtils.showDialog(ReplayActivity.this,"查询中");
        RequestParams requestParams = new RequestParams("https://www.service-host.example//lovelocate/api/user/v1/locate-status");
        requestParams.addBodyParameter("userId", UserUtils.getUserId());
        requestParams.addBodyParameter("locateCode", code);
        HttpUtil.get(this, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                dialogLoadUtils.dissDialog();
                // Defaults to 1, so a body that is not a number falls through to the track-loading
                // branch instead of blocking.
                int resultCode = 1;
                try {
                    resultCode = Integer.valueOf(result);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Only the value 2 means sharing has stopped; any other value, including 0 or 1,
                // continues to MSG_LOAD_TRACKS.
                if (resultCode == 2) {
                    noPermission = true;
                    updateBtnHandler.sendEmptyMessage(MSG_STOP_SHARE);
                } else {
                    updateBtnHandler.sendEmptyMessage(MSG_LOAD_TRACKS);
                }

            }

            @Override
            public void onError(int errorCode, String result) {
                super.onError(errorCode, result);
                // On a request error the chain ends here: no further message is posted and the map
                // stays empty.
                dialogLoadUtils.dissDialog();
            }
        });
    }


    /**
     * Shows only the latest known position when the history is empty. The point must lie inside
     * the selected range and have non-zero coordinates; otherwise the no-points dialog appears.
     */
    private void moveOnePoint() {
        if (onelastPoint == null) {
            return;
        }

        long oneTime = onelastPoint.getLatestPoint().getPoint().getTime();
        long plusTime = endTime;
        //定位点时间与结束时间在同一分钟时，结束时间延长到下一分钟
        if (oneTime / 1000 / 60 == endTime / 1000 / 60) {
            // Rounds endTime down to its minute and adds one minute. For example, an endTime of
            // 10:05:30 becomes 10:06:00, so a point stamped 10:05:45, past endTime but in the same
            // minute, is still accepted.
            plusTime = endTime / 60000 * 60000 + 60000;
        }
        if (oneTime < startTime || oneTime > plusTime) {//时间不在范围
            showNoPointsDialog();
            return;
        }

        LatLng moveLatlng = new LatLng(onelastPoint.getLatestPoint().getPoint().getLat(), onelastPoint.getLatestPoint().getPoint().getLng());
        // A latitude or longitude of exactly 0 is treated as no position rather than drawn.
        if (moveLatlng.latitude == 0 || moveLatlng.longitude == 0) {
            showNoPointsDialog();
            return;
        }
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(moveLatlng));
        // Adds a new animated marker; this one is separate from the marker owned by
        // movingPointOverlay.
        mMapView.getMap().addMarker(buildMarker());
    }

    /**
     * 显示提示dialog
     * true 查询状态
     */
    private void showTipDialog(final boolean locateTrace) {
        // When locateTrace is true, the dialog shows a cancel button and any button press restarts
        // the status query; the callers shown all pass false. A button index of 1 stores the
        // no_locate_tip preference, and 0 only dismisses the dialog.
        Dialog dialog = new CBDialogBuilder(this)
                .setTouchOutSideCancelable(false)
                .showCancelButton(locateTrace)
                .setTitle("温馨提示")
                .setCustomIcon(R.drawable.question_dialog)
                .setView(R.layout.dialog_locate_tip_layout)
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setConfirmButtonText("确认")
                .setCancelButtonText("不在提示")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                .setDialoglocation(10)
                .setButtonClickListener(true, new CBDialogBuilder.onDialogbtnClickListener() {
                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int which) {
                        dialog.dismiss();
                        if (locateTrace) {
                            queryLocateStatus();
                        }
                        switch (which) {
                            case 0:
                                break;
                            case 1:
                                PreferenceUtil.putBool("no_locate_tip", true);
                                break;
                        }
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initUI() {
        // The optional time extra has the form start:end in milliseconds; for example "1000:5000"
        // gives startTime 1000 and endTime 5000.
        String time = getIntent().getStringExtra("time");
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");
        userInfoTv.setText(name + " 手机账号:" + (code));
        isTest = getIntent().getBooleanExtra("isTest", false);

        // Warns when the page shows the user's own account while the local collection preference
        // is off; that preference counts as on when it was never stored.
        if (UserUtils.getCode().equalsIgnoreCase(code) && !PreferenceUtil.getBool("user_local_service", true)){
            showToastError("你还未开启定位收集服务, 请在设置中开启后使用");
        }
        if(TextUtils.isEmpty(time)){
            // The default range is the last day up to now.
            startTime = new Date().getTime() - DateUtils.DAY_IN_MILLIS;
            endTime = new Date().getTime();
            endTimeTv.setText(DateUtil.getCurrentDateTime());
            startTimeTv.setText(DateUtil.getDateTime(DateUtil.getPreviousOrNextDaysOfNow(-1)));

        }else {
            // The split has no guard: a value without a colon or with non-numeric parts throws
            // here during onCreate.
            startTime = Long.valueOf(time.split(":")[0]);
            endTime = Long.valueOf(time.split(":")[1]);
            startTimeTv.setText(DateUtil.getSpecifyDate(new Date(startTime), "yyyy-MM-dd HH:mm"));
            endTimeTv.setText(DateUtil.getSpecifyDate(new Date(endTime), "yyyy-MM-dd HH:mm"));
        }
        mMapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
        mMapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
        // The overlay moves this animated marker along the points; until setPoints is called it
        // has no path.
        Marker marker = aMap.addMarker(buildMarker());
        movingPointOverlay = new MovingPointOverlay(mMapView.getMap(), marker);
        // Every track is played over this same total duration, so longer tracks move faster across
        // the map.
        movingPointOverlay.setTotalDuration(10);

        // points is still empty at this call; initReplay gives the line its points.
        buildLine();
        mMapView.getMap().setCustomRenderer(new CustomRenderer() {
            @Override
            public void OnMapReferencechanged() {
            }

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            /**
             * 开始渲染实线轨迹
             */
            @Override
            public void onDrawFrame(GL10 gl) {
                // Runs on the map's GL thread once per frame, which is why passedPoints is a
                // copy-on-write list.
                if (!isRunning) {
                    return;
                }
                // When the overlay passes a vertex, that vertex is appended once so the drawn path
                // keeps its corners; for example, the index going from 2 to 3 appends points[3].
                if (movingPointOverlay.getIndex() > passedPointIndex) {
                    passedPointIndex = movingPointOverlay.getIndex();
                    passedPoints.add(points.get(passedPointIndex));
                }
                // The current interpolated position is appended on every frame, so the list grows
                // by at least one entry per frame until it is cleared.
                passedPoints.add(movingPointOverlay.getPosition());
                if (passPolyline != null) {
                    // The previous passed line is removed and the whole path is rebuilt each
                    // frame, so only one passed polyline is on the map.
                    passPolyline.remove();
                }
                PolylineOptions options = new PolylineOptions();
                options.addAll(passedPoints);
                options.color(getResources().getColor(R.color.colorPrimaryDark));
                options.width(10);
                passPolyline = mMapView.getMap().addPolyline(options);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }
        });
        // The listener reports the remaining distance. At 0, drawing stops, the passed path is
        // cleared, and isEnd makes the next press rebuild from the first point. The button change
        // goes through the handler rather than being made here.
        movingPointOverlay.setMoveListener(new MovingPointOverlay.MoveListener() {
            @Override
            public void move(double distance) {
                Log.d("test_11",distance+"*****");
                if (distance == 0) {
                    isRunning = false;
                    passedPoints.clear();
                    isEnd = true;
                    updateBtnHandler.sendEmptyMessage(MSG_PLAY_OVER);
                }
            }
        });
        aMapTrackClient = new AMapTrackClient(getApplicationContext());
    }

    /**
     * Shown when the status query said sharing has stopped, and again on each later replay press.
     */
    private void showNoPermission() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("温馨提示")
                .setContentText("抱歉对方已停止了分享位置")
                .setConfirmText("明白了");
        pDialog.show();
    }

    /**
     * 查询实时位置
     */
    public void queryRealAddress() {
        // The history query always waits for this call. On success the point is kept and
        // MSG_REAL_LOAD_TRACKS is posted; on failure the no-points dialog appears and the chain
        // stops.
        amapLocateService.getRealAddress(this, code, new RealAddressListener() {
            @Override
            public void success(LatestPointResponse response) {
                onelastPoint = response;
                // Logs the latest point's time as a readable timestamp.
                Log.e("latestPointResponse", DateUtil.getSpecifyDate(new Date(response.getLatestPoint().getPoint().getTime()), "yyyy-MM-dd HH:mm:ss"));
                updateBtnHandler.sendEmptyMessage(MSG_REAL_LOAD_TRACKS);
            }

            @Override
            public void fail(int errorCode) {
                showNoPointsDialog();
            }
        });
    }

    /**
     * A no-argument Handler uses the looper of the thread that builds the activity, the main
     * thread, so every case below may touch views.
     */
    private Handler updateBtnHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_OVER:
                    replayBtnTv.setText("重播");
                    replayBtnTv.setBackgroundResource(R.drawable.btn_corners);
                    break;
                case MSG_ENTER_ANIMATION:
                    // Starts the load chain and replaces the loading layout with the map at the
                    // same moment.
                    queryLocateStatus();
                    loadRl.setVisibility(View.GONE);
                    mapRl.setVisibility(View.VISIBLE);
                    break;
                case MSG_LOAD_TRACKS://历史轨迹查询
                    // Fetches the latest point first; the history query follows only when
                    // MSG_REAL_LOAD_TRACKS arrives.
                    queryRealAddress();
                    break;
                case MSG_STOP_SHARE:
                    showNoPermission();
                    break;
                case MSG_REAL_LOAD_TRACKS:
                    loadTrackData();
                    break;
            }
        }
    };

    /**
     * 轨迹查询
     */
    private void loadTrackData() {
        //查询终端
        dialogLoadUtils.showDialog(ReplayActivity.this,"查询中");
        // The terminal is looked up by a name equal to code within the app's track service; its id
        // is needed for the history request.
        final QueryTerminalRequest queryTerminalRequest = new QueryTerminalRequest(App.TRACK_SERVICE_ID, code);
        aMapTrackClient.queryTerminal(queryTerminalRequest, new SimpleOnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                if (queryTerminalResponse.isSuccess()) {
                    if (queryTerminalResponse.isTerminalExist()) {
                        long terminalId = queryTerminalResponse.getTid();
                        // 历史轨迹查询
                        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest(App.TRACK_SERVICE_ID, terminalId, startTime, endTime, 0, 0, 500, 0, 1, 100, "");
                        // The history request uses the current startTime and endTime, so times
                        // picked before this call are the ones queried.
                        aMapTrackClient.queryHistoryTrack(historyTrackRequest, new SimpleOnTrackListener() {
                            @Override
                            public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
                                dialogLoadUtils.dissDialog();
                                // In test mode the response is ignored and the built-in points
                                // play immediately.
                                if (isTest) {
                                    initReplay();
                                    startReplay();
                                    return;
                                }
                                if (historyTrackResponse.isSuccess()) {
                                    HistoryTrack historyTrack = historyTrackResponse.getHistoryTrack();
                                    // An empty history falls back to showing the latest point
                                    // alone.
                                    if (historyTrack == null || historyTrack.getCount() == 0) {
                                        moveOnePoint();
                                    } else {
                                        hostotyPoints = historyTrack.getPoints();
                                        // A single point gives the overlay nothing to move along,
                                        // so addData pads the list to three points.
                                        if (hostotyPoints.size() < 2) {
                                            addData();
                                        }
                                        initReplay();
                                        startReplay();
                                    }
                                }
                            }
                        });
                    } else {
                        dialogLoadUtils.dissDialog();
                        Toast.makeText(ReplayActivity.this, "手机账号不存在", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A failed terminal query shows the server's error text in a toast and closes
                    // the loading dialog.
                    showNetErrorHint(queryTerminalResponse.getErrorMsg());
                    dialogLoadUtils.dissDialog();
                }
            }
        });
    }

    private void showNetErrorHint(String error) {
        Toast.makeText(this, "网络请求失败，" + "错误原因: " + error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds points and bounds, then hands the same list to the overlay and the white line. It
     * must run before startReplay, which needs bounds.
     */
    private void initReplay() {
        initData();
        movingPointOverlay.setPoints(points);
        linePolyline.setPoints(points);
        passedPointIndex = 0;
    }

    /**
     * Appends two points about 0.00001 degrees from the first. For example, (30.0, 104.0) yields
     * (30.00001, 103.99999) and (29.99999, 103.99999), both stamped with the current clock time.
     */
    private void addData() {
        Point firstPoint = hostotyPoints.get(0);
        Point newPoint = new Point();
        newPoint.setLat(firstPoint.getLat() + 0.00001);
        newPoint.setLng(firstPoint.getLng() - 0.00001);
        newPoint.setTime(System.currentTimeMillis());
        hostotyPoints.add(newPoint);

        newPoint = new Point();
        newPoint.setLat(firstPoint.getLat() - 0.00001);
        newPoint.setLng(firstPoint.getLng() - 0.00001);
        newPoint.setTime(System.currentTimeMillis());
        hostotyPoints.add(newPoint);
    }

    private void initData() {
        if (isTest) {
            // The test list and a fixed bounding box replace the computed values; the history
            // points are not read.
            points = Constants.TEST_POINT;
            bounds = new LatLngBounds(new LatLng(30.656356, 104.064383), new LatLng(30.658304, 104.067478));
            return;
        }
        // Clears in place because the overlay and the white line were given this same list object.
        points.clear();
        int size = hostotyPoints.size();
        StringBuffer pointTimes = new StringBuffer();

        // The starting values lie outside every valid latitude and longitude, so the first point
        // always sets all four limits.
        double minLat = 181, maxLat = -181, minLng = 181, maxLng = -181;
        for (int i = 0; i < size; i++) {
            Point src = hostotyPoints.get(i);
            // Collects every point's timestamp, to the millisecond, one per line, and shows the
            // text in testInfoTv.
            pointTimes.append(DateUtil.getSpecifyDate(new Date(src.getTime()), "yyyy-MM-dd HH:mm:ss:SSS") + "\n");
            points.add(new LatLng(src.getLat(), src.getLng()));

            if (src.getLat() < minLat) {
                minLat = src.getLat();
            }
            if (src.getLng() < minLng) {
                minLng = src.getLng();
            }
            if (src.getLat() > maxLat) {
                maxLat = src.getLat();
            }
            if (src.getLng() > maxLng) {
                maxLng = src.getLng();
            }
        }
        testInfoTv.setText(pointTimes);
        bounds = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
    }

    /**
     * xUtils binds these view ids to the handler, so no click listeners are set by hand.
     */
    @Event({R.id.back_ll, R.id.tip_ll, R.id.start_time_tv, R.id.end_time_tv, R.id.end_time_tv, R.id.replay_btn_tv})
    private void pageEventOnclick(View view) {
        switch (view.getId()) {
            case R.id.back_ll:
                // When the page shows the user's own account, leaving it opens MainActivity
                // instead of only closing.
                if (code.equals(UserUtils.getCode())) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.tip_ll:
                showTipDialog(false);
                break;
            case R.id.start_time_tv:
                selectTime(startTimeTv, 1);
                break;
            case R.id.end_time_tv:
                selectTime(endTimeTv, 2);
                break;
            case R.id.replay_btn_tv:
                if (noPermission) {
                    showNoPermission();
                    return;
                }
                // Pausing stops the overlay where it is; the passed path stays, so a later press
                // resumes from that spot.
                if (isRunning) {//播放状态，停止播放
                    isRunning = false;
                    movingPointOverlay.stopMove();
                    replayBtnTv.setText("播放");
                    replayBtnTv.setBackgroundResource(R.drawable.btn_corners);

                } else {
                    // After a time was picked, the range is checked, the passed line is removed,
                    // and the whole status chain runs again. selectTime stays true once set, so
                    // every later press while stopped reloads instead of resuming.
                    if (selectTime) {//选过时间
                        if (!DateUtil.checkQueryRange(startTime, endTime, this)) {
                            return;
                        }
                        if (passPolyline != null) {
                            passPolyline.remove();
                        }
                        queryLocateStatus();
                        return;
                    }
                    if (hostotyPoints != null || isTest) {
                        // After the end of playback the data is rebuilt and playback starts over;
                        // otherwise startSmoothMove continues from the paused position.
                        if (isEnd) {
                            initReplay();
                            startReplay();
                            isEnd = false;
                        } else {
                            startReplay();
                        }
                    } else {
                        // With neither history nor a latest point loaded, a toast explains it;
                        // with only a latest point, the press does nothing.
                        if(onelastPoint == null){
                            showToastError("未查询到位置数据~");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Becomes true after the first picked time and stays true, which switches the replay button
     * from play/resume to reloading.
     */
    boolean selectTime = false;

    /**
     * Stops any playback before the picker opens, so times cannot change while the overlay is
     * moving. startOrEnd is 1 for the start time and anything else for the end time.
     */
    private void selectTime(final TextView timeTv, final int startOrEnd) {
        //停止播放
        passedPoints.clear();
        isRunning = false;
        movingPointOverlay.stopMove();
        replayBtnTv.setText("播放");
        replayBtnTv.setBackgroundResource(R.drawable.btn_corners);

        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.YEAR_MONTH_DAY, DateTimePicker.HOUR_24);
        //自定义主题颜色
        picker.setTextColor(getResources().getColor(R.color.black));
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        picker.setCancelTextColor(getResources().getColor(R.color.black));
        picker.setSubmitTextColor(getResources().getColor(R.color.black));
        picker.setDividerColor(getResources().getColor(R.color.black));
        picker.setTopLineColor(getResources().getColor(R.color.black));
        picker.setLabelTextColor(getResources().getColor(R.color.black));
        // The picker only offers dates within these limits.
        picker.setDateRangeStart(2020, 1, 1);
        picker.setDateRangeEnd(2050, 11, 11);
        picker.setTopLineColor(0x99FF0000);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour,
                                         String minute) {
                try {
                    // Set before parsing, so even a failed parse marks the range as changed for
                    // the replay button.
                    selectTime = true;
                    String date = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    // The fields are joined into the yyyy-MM-dd HH:mm pattern and parsed back into
                    // a Date; a parse failure is only logged and leaves both times unchanged.
                    Date selDate = DateUtil.getDateByPattern(date, "yyyy-MM-dd HH:mm");
                    if (startOrEnd == 1) {
                        startTime = selDate.getTime();
                    } else {
                        endTime = selDate.getTime();
                    }
                    // The label is updated only after the matching time field is set.
                    timeTv.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        picker.show();
    }

    /**
     * The message names the account and repeats the range as shown in the two time labels, not the
     * stored millisecond values.
     */
    private void showNoPointsDialog() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText("提示");
        pDialog.setCancelText("原因");
        pDialog.setContentText("未查询到\n【" + name + " 手机账号:" + (code) + "】\n在时间范围内的轨迹\n（" + startTimeTv.getText().toString() + "到" + endTimeTv.getText().toString() + ")");
        // The cancel button is hidden, so the listener that opens the tip dialog has no visible
        // button.
        pDialog.showCancelButton(false);
        pDialog.setConfirmText("确定");
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                showTipDialog(false);
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        // A failure to show the dialog is only logged.
        try {
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its only button dismisses the dialog and closes the page.
     */
    private void showLessPointsDialog() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("提示")
                .setContentText("移动距离太短或定位时间太少，请回到主页保持位置继续采集~");
        pDialog.showCancelButton(false);
        pDialog.setConfirmText("返回采集页面");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                finish();
            }
        });
        pDialog.show();
    }

    /**
     * 跟踪轨迹
     */
    private void startReplay() {
        // Marks playback as running so onDrawFrame starts drawing, then fits the camera to bounds
        // with 50 pixels of padding. startSmoothMove carries on from the overlay's current
        // position.
        replayBtnTv.setText("暂停");
        replayBtnTv.setBackgroundResource(R.drawable.btn_corners_gray);

        isRunning = true;
        mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        movingPointOverlay.startSmoothMove();
    }

    /**
     * 勾画轨迹线
     */
    private void buildLine() {
        // Draws the full track in white once; later tracks reach it through setPoints rather than
        // a new polyline.
        PolylineOptions options = new PolylineOptions();
        options.addAll(points);
        options.color(Color.WHITE);
        options.width(10);
        linePolyline = mMapView.getMap().addPolyline(options);
    }

    /**
     * Inflates the seven icon layouts into bitmaps that the marker cycles as animation frames, one
     * step every 8 period units. Each call inflates all seven again.
     */
    private MarkerOptions buildMarker() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        int[] views = new int[]{R.layout.track_icon01, R.layout.track_icon02, R.layout.track_icon03, R.layout.track_icon04, R.layout.track_icon05, R.layout.track_icon06, R.layout.track_icon07};
        for (int i = 0; i < views.length; i++) {
            View view = LayoutInflater.from(this).inflate(views[i], null);
            view.setDrawingCacheEnabled(true);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
            icons.add(descriptor);
        }
        return new MarkerOptions().title("轨迹").snippet("轨迹").zIndex(2.0f).icons(icons).period(8);
    }

    /**
     * 初始化地图，MyLocationStyle蓝点样式
     */
    private void initMapView() {
        // Turns the location dot off and hides the zoom controls, then loads the custom map style
        // from two asset files. Any exception is only logged and skips the rest of this block.
        try {
            aMap.getMapContentApprovalNumber();
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_MAP_ROTATE);
            myLocationStyle.radiusFillColor(getResources().getColor(R.color.mapPageColor_1));
            myLocationStyle.strokeColor(getResources().getColor(R.color.mapPageColor_1));
            myLocationStyle.interval(2000);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);

            //设置地图样式
            CustomMapStyleOptions options = new CustomMapStyleOptions();
            options.setStyleData(ByteToInputStream.input2byte(getResources().getAssets().open("styleMap/style.data"))); // 设置style.data文件路径
            options.setStyleExtraData(ByteToInputStream.input2byte(getResources().getAssets().open("styleMap/style_extra.data"))); // 设置style_extra.data文件路径
            options.setEnable(true); // 设置是否加载自定义样式文件
            aMap.setCustomMapStyle(options); // 设置自定义样式
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 销毁Activity时调用MapView.onDestroy()，并且不能再使用MapView
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also removes pending handler work, including the delayed three-second start, so no query
        // or view change runs after the page is gone.
        movingPointOverlay.destroy();
        updateBtnHandler.removeCallbacksAndMessages(null);
        if (mMapView != null)
            mMapView.onDestroy();
    }

    /**
     * 重新激活当前Activity 时需要调用MapView.onResume()，在Activity管理中，确保与onPause()对应
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();

    }

    /**
     * Activity不可见(失去焦点时)需要调用MapView.onPause()，在Activity管理中，确保与onResume()对应
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }

    /**
     * 在Activity管理中，需要做对应的事：onCreate()、onDestroy()、onResume()、onPause() 还需要在activity执行onSaveInstanceState时执行MapView.onSaveInstanceState (outState)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void onBackPressed() {
        // Applies the same rule as the back button: the user's own account returns to
        // MainActivity.
        super.onBackPressed();
        if (code.equals(UserUtils.getCode())) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}

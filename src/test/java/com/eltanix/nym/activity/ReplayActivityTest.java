/*
 * Runs the track replay screen against the ServerTest server; logIn() adds the viewing user and
 * the friend before each test. friend() stores the share link and upload() sends track points to
 * the server over HTTP. Each test therefore builds the server state before open() starts the
 * activity and advances looper time by three seconds for the delayed query. The tests cover a full
 * replay, the refusal of ranges over one day, the no-points and stopped-share dialogs, a zero
 * latest point, leaving during the load, and the built-in sample.
 */
package com.eltanix.nym.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.eltanix.nym.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Status, latest point and history lead to the replay; the refusals and dialogs on the way. */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest extends ServerTest {
    private static final String FRIEND = "13900000002";
    /**
     * Set by logIn() before each test; friend() links its id to FRIEND.
     */
    private JSONObject user;

    @Before
    public void logIn() {
        user = server.addUser("13800000001", "我");
        PreferenceUtil.putString("bdz_user_info", user.toJSONString());
        server.addUser(FRIEND, "朋友");
    }

    private ReplayActivity open(String code, boolean isTest) {
        Intent intent = new Intent().putExtra("code", code).putExtra("name", "朋友").putExtra("isTest", isTest);
        ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();
        // Three seconds of looper time gets past the loading delay, so the query has been made
        // when open() returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return replay;
    }

    private static String button(ReplayActivity replay) {
        // The play button's label shows the replay state that the tests wait on.
        return ((TextView) replay.findViewById(R.id.replay_btn_tv)).getText().toString();
    }

    private void friend(boolean share) {
        JSONObject friend = new JSONObject();
        friend.put("userId", user.getLong("id"));
        friend.put("code", FRIEND);
        friend.put("authStatus", 1);
        // authStatus 1 with share true lets the friend's track load; share false leads to the
        // stopped-share dialog.
        friend.put("share", share);
        server.list("friends").add(friend);
    }

    private void upload(double lat, long time) throws Exception {
        // A real HTTP request to the test server's track upload endpoint; opening and closing the
        // stream is enough to send it.
        new java.net.URL(server.url() + "/track/upload?sid=175978&name=" + FRIEND + "&lat=" + lat
                + "&lng=104.06&time=" + time).openStream().close();
    }

    /** The texts a dialog shows. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each text ends with a newline so texts from separate views do not run together in
            // contains checks.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof check in the loop condition makes any view that is not a TextView or a
        // group return an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void friendsTrackReplaysToTheEnd() throws Exception {
        friend(true);
        long now = System.currentTimeMillis();
        // Three points from an hour, half an hour and one minute ago, with rising latitude so the
        // last one can be identified.
        upload(30.651, now - 3600000);
        upload(30.652, now - 1800000);
        upload(30.653, now - 60000);
        ReplayActivity replay = open(FRIEND, false);
        await(() -> "暂停".equals(button(replay)));
        // The private points field is read by reflection; its third entry must be the latest
        // upload.
        List<LatLng> points = ReflectionHelpers.getField(replay, "points");
        assertEquals(3, points.size());
        assertEquals(30.653, points.get(2).latitude, 1e-9);
        // the overlay moves over 10 s
        for (int i = 0; i < 30 && !"重播".equals(button(replay)); i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("重播", button(replay));
    }

    @Test
    public void rangeOverOneDayIsRefused() throws Exception {
        friend(true);
        upload(30.651, System.currentTimeMillis() - 60000);
        ReplayActivity replay = open(FRIEND, false);
        await(() -> "暂停".equals(button(replay)));

        click(replay.findViewById(R.id.end_time_tv));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // Among the views carrying the confirm label, the first one is the button clicked below.
        picker.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        NumberPicker year = find(picker);
        // Advancing the first NumberPicker in the dialog by one step makes the chosen range longer
        // than a day.
        year.setValue(year.getValue() + 1);
        found.get(0).performClick();
        click(replay.findViewById(R.id.replay_btn_tv));
        assertEquals("查询时间段不能超过一天", ShadowToast.getTextOfLatestToast());
    }

    private static NumberPicker find(View view) {
        // Depth-first search that returns the first NumberPicker found under the view, or null.
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker picker = find(((ViewGroup) view).getChildAt(i));
            if (picker != null) {
                return picker;
            }
        }
        return null;
    }

    @Test
    public void noPointsOrStoppedShareGiveTheirDialogs() throws Exception {
        friend(true);
        open(FRIEND, false);
        // No points were uploaded, so the query ends in the no-result dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未查询到"));

        // Turning share off on the stored friend record makes a fresh open show the stopped-share
        // dialog.
        server.list("friends").getJSONObject(0).put("share", false);
        open(FRIEND, false);
        await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抱歉对方已停止了分享位置"));
    }

    @Test
    public void zeroLatestPointGivesTheDialogAndNoMarker() throws Exception {
        friend(true);
        // the range ends a second into a minute; the point comes a second later, past the history's
        // range but within the minute the latest point may fall in
        long end = (System.currentTimeMillis() / 60000 - 10) * 60000 + 1000;
        new java.net.URL(server.url() + "/track/upload?sid=175978&name=" + FRIEND + "&lat=0&lng=0&time="
                + (end + 1000)).openStream().close();
        // The time extra is start:end in milliseconds, covering one hour up to end.
        Intent intent = new Intent().putExtra("code", FRIEND).putExtra("name", "朋友").putExtra("time", (end - 3600000) + ":" + end);
        ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();
        // records what the page asks of the map
        Object map = ReflectionHelpers.getField(replay.aMap, "mapDelegate");
        List<String> calls = new ArrayList<>();
        // A java.lang.reflect.Proxy over IAMap records each method name and forwards the call to
        // the saved delegate, so the map keeps working.
        ReflectionHelpers.setField(replay.aMap, "mapDelegate", Proxy.newProxyInstance(IAMap.class.getClassLoader(),
                new Class<?>[]{IAMap.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(map, args);
                }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未查询到"));
        // A zero point must give the no-result dialog without adding a marker or moving the
        // camera.
        assertFalse(calls.contains("addMarker"));
        assertFalse(calls.contains("moveCamera"));
    }

    @Test
    public void leavingWithinTheLoadingQueriesNothing() throws Exception {
        friend(true);
        // The lifecycle runs all the way to destroy before the loading time passes; advancing
        // three seconds afterwards must show no dialog.
        Robolectric.buildActivity(ReplayActivity.class, new Intent().putExtra("code", FRIEND)).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sampleReplaysTestPoints() throws Exception {
        ReplayActivity replay = open(Constants.TEST_CODE, true);
        await(() -> "暂停".equals(button(replay)));
        // assertSame checks identity: the sample must use the Constants.TEST_POINT object itself.
        assertSame(Constants.TEST_POINT, ReflectionHelpers.getField(replay, "points"));
    }
}

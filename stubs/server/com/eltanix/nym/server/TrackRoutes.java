package com.eltanix.nym.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in server's track service: "terminals" {tid, name (account code)} and their "points"
 * {tid, lat, lng, time (ms)}, which the track stand-in uploads and queries; and locate-status, 2 when
 * the account's owner has stopped sharing with the asking user, else 1.
 */
class TrackRoutes {
    /** The app's sample account (Constants.TEST_CODE), whose terminal the track service always holds. */
    private static final String SAMPLE_CODE = "10000000000";

    static void install(StandInServer s) {
        if (!s.data.containsKey("terminals")) {
            long tid = terminal(s, SAMPLE_CODE).getLongValue("tid");
            addPoint(s, tid, 30.656356, 104.064383, System.currentTimeMillis());
        }
        s.route("lovelocate/api/user/v1/locate-status", params -> {
            for (Object o : s.list("friends")) {
                JSONObject friend = (JSONObject) o;
                if (friend.getString("userId").equals(params.get("userId"))
                        && friend.getString("code").equals(params.get("locateCode"))
                        && Boolean.FALSE.equals(friend.getBoolean("share"))) {
                    return 2;
                }
            }
            return 1;
        });
        s.route("track/terminal", params -> s.find("terminals", "name", params.get("name")));
        s.route("track/latest-point", params -> {
            List<JSONObject> points = points(s, params.get("tid"), Long.MIN_VALUE, Long.MAX_VALUE);
            if (points.isEmpty()) {
                throw new StandInServer.Failure(404, "终端没有定位点");
            }
            return points.get(points.size() - 1);
        });
        s.route("track/history", params -> {
            List<JSONObject> points = points(s, params.get("tid"),
                    Long.parseLong(params.get("startTime")), Long.parseLong(params.get("endTime")));
            JSONObject answer = new JSONObject();
            answer.put("count", points.size());
            answer.put("points", StandInServer.page(points, params.get("page"), Integer.parseInt(params.get("pageSize"))));
            return answer;
        });
        s.route("track/upload", params -> {
            long tid = terminal(s, params.get("name")).getLongValue("tid");
            addPoint(s, tid, Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lng")),
                    Long.parseLong(params.get("time")));
            return tid;
        });
    }

    /** The terminal of that name, made on first use. */
    private static JSONObject terminal(StandInServer s, String name) {
        JSONObject terminal = s.find("terminals", "name", name);
        if (terminal == null) {
            terminal = new JSONObject();
            terminal.put("tid", s.nextId());
            terminal.put("name", name);
            s.list("terminals").add(terminal);
        }
        return terminal;
    }

    private static void addPoint(StandInServer s, long tid, double lat, double lng, long time) {
        JSONObject point = new JSONObject();
        point.put("tid", tid);
        point.put("lat", lat);
        point.put("lng", lng);
        point.put("time", time);
        s.list("points").add(point);
    }

    /** The terminal's points from start to end (ms), oldest first. */
    private static List<JSONObject> points(StandInServer s, String tid, long start, long end) {
        List<JSONObject> points = new ArrayList<>();
        for (Object o : s.list("points")) {
            JSONObject point = (JSONObject) o;
            long time = point.getLongValue("time");
            if (point.getString("tid").equals(tid) && time >= start && time <= end) {
                points.add(point);
            }
        }
        points.sort(Comparator.comparingLong(p -> p.getLongValue("time")));
        return points;
    }
}

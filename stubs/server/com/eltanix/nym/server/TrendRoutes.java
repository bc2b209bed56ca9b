package com.eltanix.nym.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in server's "find a person" notices, kept in "trends": add-trends stores the form of
 * TrendPublishActivity; list-trends answers them newest first, 10 a page (pageIndex from 1), with
 * the fields MainTrendsListAdapter reads.
 */
class TrendRoutes {

    static final int PAGE = 10;

    static void install(StandInServer s) {
        s.route("lovelocate/api/user/v1/add-trends", params -> {
            JSONObject trend = new JSONObject();
            trend.put("id", s.nextId());
            trend.put("userId", params.get("userId"));
            trend.put("eventDesc", params.get("desc"));
            trend.put("imgUrls", params.get("imagesJson") == null ? new JSONArray() : JSON.parseArray(params.get("imagesJson")));
            trend.put("city", params.get("city"));
            trend.put("eventTime", params.get("eventTime"));
            trend.put("tags", params.get("tags"));
            trend.put("reward", params.get("reward"));
            trend.put("tel", params.get("tel"));
            trend.put("createdTime", System.currentTimeMillis());
            s.list("trends").add(trend);
            return trend;
        });
        s.route("lovelocate/api/user/v1/list-trends", params -> {
            List<Object> trends = new ArrayList<>(s.list("trends"));
            Collections.reverse(trends);
            trends.sort(Comparator.comparingLong(t -> -((JSONObject) t).getLongValue("createdTime")));
            return new JSONArray(StandInServer.page(trends, params.get("pageIndex"), PAGE));
        });
    }
}

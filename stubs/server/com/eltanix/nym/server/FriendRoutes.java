package com.eltanix.nym.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The stand-in server's friends list: each record of "friends" is one request of a user (userId) to
 * see an account's (code) location, with its remarks and authStatus (0 pending, 1 passed, 2 rejected).
 */
class FriendRoutes {

    static void install(StandInServer s) {
        s.route("lovelocate/api/user/v1/load-friends", params -> {
            JSONArray mine = new JSONArray();
            for (Object o : s.list("friends")) {
                if (params.get("userId").equals(((JSONObject) o).getString("userId"))) {
                    mine.add(o);
                }
            }
            return mine;
        });
        // -1 when no account has the code, else the status of the user's request (0 while none is made)
        s.route("lovelocate/api/user/v1/auth-status", params -> {
            if (s.find("users", "code", params.get("locateCode")) == null) {
                return -1;
            }
            JSONObject friend = friend(s, params.get("userId"), params.get("locateCode"));
            return friend == null ? 0 : friend.getIntValue("authStatus");
        });
        s.route("lovelocate/api/user/v1/update-friend", params -> save(s, params, params.get("code")));
        s.route("lovelocate/api/user/v1/add-friend", params -> save(s, params, params.get("friendCode")));
        s.route("lovelocate/api/user/v1/del-friend", params -> {
            s.list("friends").remove(friend(s, params.get("userId"), params.get("code")));
            return null;
        });
    }

    private static JSONObject friend(StandInServer s, String userId, String code) {
        for (Object o : s.list("friends")) {
            JSONObject friend = (JSONObject) o;
            if (friend.getString("userId").equals(userId) && friend.getString("code").equals(code)) {
                return friend;
            }
        }
        return null;
    }

    /** Sets the remarks of the user's request for the code, making a pending request when there is none. */
    private static JSONObject save(StandInServer s, Map<String, String> params, String code) throws StandInServer.Failure {
        if (s.find("users", "code", code) == null) {
            throw new StandInServer.Failure(404, "账号不存在");
        }
        long now = System.currentTimeMillis();
        JSONObject friend = friend(s, params.get("userId"), code);
        if (friend == null) {
            friend = new JSONObject();
            friend.put("id", s.nextId());
            friend.put("userId", Long.parseLong(params.get("userId")));
            friend.put("code", code);
            friend.put("authStatus", 0);
            friend.put("createdTime", now);
            friend.put("share", true);
            s.list("friends").add(friend);
        }
        friend.put("remarks", params.get("remarks"));
        friend.put("modifyTime", now);
        return friend;
    }
}

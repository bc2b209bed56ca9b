package com.eltanix.nym.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The stand-in server's endpoints of the 我的 tab: requests to see the user's location and their
 * answers, the VIP refund, closing an account, and the customer-service chat.
 */
class MineRoutes {

    /** The refund's service charge in fen, as the app's Constants.PERICE_SERVICE. */
    static final int PERICE_SERVICE = 300;
    static final int PAGE_SIZE = 10;

    static void install(StandInServer s) {
        // The "friends" records asking for this user's code, newest first, a page of 10.
        s.route("lovelocate/api/user/v1/list-apply-locate", params -> {
            JSONObject user = user(s, params);
            JSONArray asks = new JSONArray();
            for (Object o : s.list("friends")) {
                if (user.getString("code").equals(((JSONObject) o).getString("code"))) {
                    asks.add(o);
                }
            }
            asks.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("modifyTime"), ((JSONObject) a).getLongValue("modifyTime")));
            JSONArray page = new JSONArray();
            for (Object o : StandInServer.page(asks, params.get("pageIndex"), PAGE_SIZE)) {
                JSONObject ask = (JSONObject) o;
                JSONObject asker = s.find("users", "id", ask.get("userId"));
                JSONObject item = new JSONObject();
                item.put("id", ask.get("id"));
                item.put("nike", asker == null ? "" : asker.getString("nike"));
                item.put("modifyTime", ask.get("modifyTime"));
                item.put("status", ask.getIntValue("authStatus"));
                item.put("locateCode", ask.getString("code"));
                page.add(item);
            }
            return page;
        });
        // Answers one request to see the user's location: 1 PASS, 2 REJECT.
        s.route("lovelocate/api/user/v1/change-apply-locate", params -> {
            JSONObject user = user(s, params);
            JSONObject ask = s.find("friends", "id", params.get("applyId"));
            if (ask == null || !user.getString("code").equals(ask.getString("code"))
                    || !ask.getString("code").equals(params.get("locateCode"))) {
                throw new StandInServer.Failure(404, "申请不存在");
            }
            ask.put("authStatus", Integer.parseInt(params.get("status")));
            ask.put("modifyTime", System.currentTimeMillis());
            return ask;
        });
        // The user's order becomes REFUNDING (2); the answer is the order as vip-status gives it.
        s.route("lovelocate/api/user/v1/vip-refund", params -> {
            JSONObject order = s.find("orders", "userId", params.get("userId"));
            if (order == null || !order.getString("merchantOrderId").equals(params.get("merchantOrderId"))) {
                throw new StandInServer.Failure(404, "订单不存在");
            }
            JSONObject refund = new JSONObject();
            refund.put("refundTime", System.currentTimeMillis());
            refund.put("refundPrice", order.getIntValue("price") - PERICE_SERVICE);
            order.put("userRefundInfo", refund);
            order.put("status", 2);
            return order;
        });
        // Removes the account with its requests (both ways), orders, notices and track.
        s.route("lovelocate/api/user/v1/cancellation", params -> {
            JSONObject user = user(s, params);
            String id = user.getString("id");
            String code = user.getString("code");
            s.list("users").remove(user);
            s.list("friends").removeIf(o -> id.equals(((JSONObject) o).getString("userId")) || code.equals(((JSONObject) o).getString("code")));
            s.list("orders").removeIf(o -> id.equals(((JSONObject) o).getString("userId")));
            s.list("trends").removeIf(o -> id.equals(((JSONObject) o).getString("userId")));
            for (Object t : s.list("terminals").toArray()) {
                if (code.equals(((JSONObject) t).getString("name"))) {
                    String tid = ((JSONObject) t).getString("tid");
                    s.list("points").removeIf(p -> tid.equals(((JSONObject) p).getString("tid")));
                    s.list("terminals").remove(t);
                }
            }
            return null;
        });
        s.route("customer/api/v1/first", params -> "true".equals(params.get("vip"))
                ? "您好，我是您的专属VIP客服，请问有什么可以帮您？"
                : "您好，我是在线客服，请问有什么可以帮您？");
        s.route("customer/api/v1/send", params -> {
            String content = params.getOrDefault("sendContent", "");
            if (content.contains("退款")) {
                return "关于退款：请在“我的-订单中心”查看退款进度，提交申请后10个工作日内处理完成~";
            }
            return "已收到您的消息“" + content + "”，客服会尽快为您处理~";
        });
    }

    private static JSONObject user(StandInServer s, java.util.Map<String, String> params) throws StandInServer.Failure {
        JSONObject user = s.find("users", "id", params.get("userId"));
        if (user == null) {
            throw new StandInServer.Failure(404, "用户不存在");
        }
        return user;
    }
}

package com.eltanix.nym.server;

/** The stand-in server's VIP order lookup: the user's order from "orders", or null when there is none. */
class VipRoutes {

    static void install(StandInServer s) {
        s.route("lovelocate/api/user/v1/vip-status", params -> s.find("orders", "userId", params.get("userId")));
    }
}

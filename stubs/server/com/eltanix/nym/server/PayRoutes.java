package com.eltanix.nym.server;

import com.alibaba.fastjson.JSONObject;

/**
 * The BbPay config server: "configs" records {app_key, params_key, data}; a request whose app_key and
 * params_key name one gets {"state":200,"data":…}, any other {"state":404}.
 */
class PayRoutes {

    static void install(StandInServer s) {
        s.route("jdk/api/v1/config", params -> {
            JSONObject answer = new JSONObject();
            answer.put("state", 404);
            for (Object o : s.list("configs")) {
                JSONObject config = (JSONObject) o;
                if (config.getString("params_key").equals(params.get("params_key"))
                        && config.getString("app_key").equals(params.get("app_key"))) {
                    answer.put("state", 200);
                    answer.put("data", config.get("data"));
                }
            }
            return answer;
        });
    }
}

package com.eltanix.nym.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * The stand-in server's sign-in: the SMS the JVerification stand-in sends (kept in "sms" and
 * logged), login with such a code, and the visitor (regType 3) and WeChat (regType 1) logins.
 */
class LoginRoutes {

    private static final Random RANDOM = new Random();

    static void install(StandInServer s) {
        s.route("jverification/v1/sms-send", params -> {
            JSONObject sms = new JSONObject();
            sms.put("tel", params.get("tel"));
            sms.put("msgId", params.get("msgId"));
            sms.put("code", params.get("code"));
            sms.put("time", System.currentTimeMillis());
            s.list("sms").add(sms);
            StandInServer.log("SMS to " + params.get("tel") + ": 验证码 " + params.get("code"));
            return null;
        });
        s.route("lovelocate/api/user/v2/user-login-tel-code", params -> {
            String tel = params.get("tel");
            boolean sent = s.list("sms").stream().map(o -> (JSONObject) o).anyMatch(sms -> tel != null
                    && tel.equals(sms.getString("tel")) && sms.getString("msgId").equals(params.get("msgId"))
                    && sms.getString("code").equals(params.get("msgCode")));
            if (!sent) {
                throw new StandInServer.Failure(400, "验证码错误");
            }
            JSONObject user = s.find("users", "tel", tel);
            if (user == null) {
                user = s.addUser(tel, "用户" + tel.substring(7));
                user.put("tel", tel);
            }
            return user;
        });
        s.route("lovelocate/api/user/v1/user-login", params -> {
            if ("3".equals(params.get("regType"))) {
                String code = newCode(s);
                return s.addUser(code, "游客" + code.substring(7));
            }
            if ("1".equals(params.get("regType"))) {
                JSONObject wx = JSON.parseObject(params.get("wxInfo"));
                JSONObject user = s.find("users", "openid", wx.getString("openid"));
                if (user == null) {
                    user = s.addUser(newCode(s), wx.getString("nickname"));
                    user.put("openid", wx.getString("openid"));
                }
                return user;
            }
            throw new StandInServer.Failure(400, "不支持的登录方式");
        });
    }

    /** A random 11-digit account code no user has yet. */
    private static String newCode(StandInServer s) {
        String code;
        do {
            code = "1" + String.format("%010d", (long) (RANDOM.nextDouble() * 1e10));
        } while (s.find("users", "code", code) != null);
        return code;
    }
}

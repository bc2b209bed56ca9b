/*
 * Stand-in for JiGuang's SMS verification SDK (cn.jiguang.verifysdk.api), a sign-in service that
 * cannot be had here. init answers 8000. getSmsCode refuses a number that is not 11 digits (3004)
 * and a send inside the interval set by setSmsIntervalTime (3002); otherwise it makes a 6-digit
 * code and a message id, hands both to the stand-in server (which logs the "SMS") and answers 3000
 * with the id. The server is the system property nym.server, else SMS_URL's own host. Callbacks
 * arrive on the main thread.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public class JVerificationInterface {

    static final String SMS_URL = "http://sms.example/jverification/v1/sms-send";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Random RANDOM = new Random();
    private static JVerifyCollectControl collectControl;
    private static long smsIntervalTime;

    public static void setCollectControl(Context context, JVerifyCollectControl control) {
        collectControl = control;
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        MAIN.post(() -> callback.onResult(8000, "init success"));
    }

    public static void setSmsIntervalTime(long intervalMillis) {
        smsIntervalTime = intervalMillis;
    }

    public static void getSmsCode(Context context, String phone, String signId, String tempId,
                                  RequestCallback<String> callback) {
        if (phone == null || !phone.matches("\\d{11}")) {
            MAIN.post(() -> callback.onResult(3004, "invalid phone number"));
            return;
        }
        // The time of the last send is kept on the device, as the SDK's own state.
        SharedPreferences state = context.getSharedPreferences("jverification", Context.MODE_PRIVATE);
        if (System.currentTimeMillis() - state.getLong("last_sms_time", 0) < smsIntervalTime) {
            MAIN.post(() -> callback.onResult(3002, "sms send too frequently"));
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String msgId = Long.toString(System.currentTimeMillis()) + RANDOM.nextInt(1000);
        new Thread(() -> {
            int result;
            String content;
            try {
                send("tel=" + URLEncoder.encode(phone, "UTF-8") + "&msgId=" + msgId + "&code=" + code);
                state.edit().putLong("last_sms_time", System.currentTimeMillis()).apply();
                result = 3000;
                content = msgId;
            } catch (Exception e) {
                result = 3001;
                content = String.valueOf(e);
            }
            int finalResult = result;
            String finalContent = content;
            MAIN.post(() -> callback.onResult(finalResult, finalContent));
        }).start();
    }

    private static void send(String form) throws Exception {
        String server = System.getProperty("nym.server");
        String url = server == null || server.isEmpty() ? SMS_URL : SMS_URL.replaceFirst("^[a-zA-Z]+://[^/]+", server);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        if (status != 200) {
            throw new Exception("sms server answered " + status);
        }
    }
}

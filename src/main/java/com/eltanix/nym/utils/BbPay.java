/*
 * Process-wide singleton that holds a context, an app key and a channel, and uses them to build a
 * device-info query string and to fetch a named remote configuration. Call getInstance and then
 * initPaySdk before getConfig or genUploadParam, because both read the app key set there.
 * getConfig checks the name and hands off to loadConfig. loadConfig posts the request on a new
 * background thread and passes the response's data field to the listener only when the JSON state
 * equals 200.
 */
package com.eltanix.nym.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class BbPay {
    private static final String TAG = "BbPay";

    /**
     * The shared instance; instance methods read and write fields through this reference rather
     * than through this.
     */
    private static BbPay single = null;

    /**
     * Replaced on every getInstance call, so it holds the most recently passed context;
     * closePayView expects it to be an Activity.
     */
    private Context context;

    private String appKey;
    private String channel;
    private String sdkversion = "1.2.0";
    private String os = "android";

    /**
     * 获取 BbPay 实例的方法
     *
     * @param context 应用的 context
     * @return BbPay 的实例
     */
    public static synchronized BbPay getInstance(Context context) {
        if (single == null) {
            single = new BbPay();
            single.setContext(context);
        }
        // Runs for both new and existing instances, so on the first call the context is set twice.
        single.setContext(context);
        return single;
    }

    /**
     * 设置上下文方法
     *
     * @param context 应用的 context
     */
    private void setContext(Context context) {
        single.context = context;
    }

    /**
     * 初始化的方法
     *
     * @param appKey  appKey
     * @param channel channel
     */
    public void initPaySdk(String appKey, String channel) {
        single.appKey = appKey;
        single.channel = channel;
    }

    /**
     * 获取远程配置文件
     *
     * @param configName     配置文件的名称
     * @param resultListener 回调的方法体
     */
    public void getConfig(String configName, ConfigResultListener resultListener) {
        // A null or empty name only logs an error, and the listener is never called.
        if (configName != null && !"".equals(configName)) {
            this.loadConfig(configName, resultListener);
        } else {
            Log.e(TAG, "配置参数有误！");
        }
    }

    /**
     * 获取上传参数的方法
     *
     * @return 拼接好的上传参数
     */
    public String genUploadParam() {
        // Built by plain string concatenation, so an app key never set through initPaySdk appears
        // as the text null.
        String upLoadParam = "packagename=" + BbPayUtils.getPackageName(single.context) +
                "&appkey=" + single.appKey +
                "&deviceid=" + BbPayUtils.getDeviceId(single.context) +
                "&sdkversion=" + single.sdkversion +
                "&os=" + single.os +
                "&phonemodel=" + BbPayUtils.getPhoneModel() +
                "&brand=" + BbPayUtils.getPhoneBrand() +
                "&ipaddress=" + BbPayUtils.getLocalIpAddress() +
                "&appversion=" + BbPayUtils.getVersion(single.context);
        return upLoadParam;
    }

    /**
     * 当前的 appKey
     *
     * @return appKey
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 关闭支付页面
     */
    public void closePayView() {
        // If the context is not an Activity, the cast throws; the exception is printed and nothing
        // is closed.
        try {
            ((Activity) single.context).finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * load 远程配置的方法
     *
     * @param configName     配置文件名称
     * @param configListener 操作的对象
     */
    public void loadConfig(final String configName, final ConfigResultListener configListener) {
        // Runs on a fresh thread, so configResult is called off the main thread and callers must
        // switch threads before touching views.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(HttpUtil.serverUrl("https://www.hibbpay.com//jdk/api/v1/config"));

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.connect();

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "utf-8"));
                    String postContent = "app_key=" + single.appKey + "&params_key=" + configName;
                    // The signature depends only on the app key and is written directly in front
                    // of the form fields, with no separator between them.
                    String sign = EncryptUtil.geneSign(single.appKey);
                    writer.write(sign + postContent);
                    writer.flush();

                    BufferedReader read = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String readLine;
                    String responseData = "";
                    // Lines are joined without their line breaks before JSON parsing.
                    while ((readLine = read.readLine()) != null) {
                        responseData = responseData + readLine;
                    }
                    writer.close();
                    JSONObject object = new JSONObject(responseData);
                    int state = object.getInt("state");

                    // Any other state, network failure or parse error leaves the listener
                    // uncalled, and exceptions are only printed.
                    if (state == 200) {
                        String data = object.getString("data");
                        configListener.configResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}

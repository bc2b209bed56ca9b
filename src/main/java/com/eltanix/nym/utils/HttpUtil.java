/*
 * Holds the app's web page addresses and sends GET requests through xUtils, rewriting each
 * request's host with serverUrl before it goes out. A result goes straight to the HttpListener. A
 * failure is shown as a Toast and then passed on with a status code and message.
 */
package com.eltanix.nym.utils;

import android.content.Context;
import android.widget.Toast;

import com.eltanix.nym.listener.HttpListener;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {

    public static final String USER_INFO_LIST = "http://www.server.example/lovelocate/h5/user-info-list.html";
    public static final String THIRD_SHARE_LIST = "http://www.server.example/lovelocate/h5/third-share-list.html";

    public static String getUserPolicy(Context context) {
        // Appends the running app's package name as the pkg query parameter.
        return "http://www.server.example/lovelocate/h5/user-policy.html?pkg=" + context.getPackageName();
    }

    public static String getUserPrivacy(Context context) {
        return "http://www.server.example/lovelocate/h5/user-privacy.html?pkg=" + context.getPackageName();
    }

    /**
     * 系统属性 nym.server 设置时，请求发往该地址（替换协议与主机，保留路径）
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("nym.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    public static void get(final Context context, RequestParams params, final HttpListener listener) {
        params.setUri(serverUrl(params.getUri()));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure that is not an HttpException, such as a refused connection, keeps code
                // 0 and the exception's own message. An HttpException supplies its status code,
                // and its response body becomes the message.
                int code = 0;
                String message = ex.getMessage();
                if (ex instanceof HttpException) {
                    code = ((HttpException) ex).getCode();
                    message = ((HttpException) ex).getResult();
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                listener.onError(code, message);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

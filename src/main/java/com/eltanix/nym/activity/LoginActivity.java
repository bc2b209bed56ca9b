/*
 * Login screen that offers WeChat login and a visitor login, and goes straight to MainActivity
 * when a stored "bdz_user_info" value already exists. WeChat login happens in two stages:
 * pageClick sends a SendAuth request through the WeChat SDK, and checkWxLogin, which runs in
 * onResume, reads "wx_user_info" from preferences and posts it to user-login with regType 1.
 * Visitor login asks for confirmation in a TipsDialog and then posts regType 3. Both successful
 * logins store the server response as "bdz_user_info", open MainActivity and finish. Every login
 * button first requires the licence checkbox to be ticked.
 */
package com.eltanix.nym.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.eltanix.nym.App;
import com.eltanix.nym.R;
import com.eltanix.nym.dialog.DialogLoadUtils;
import com.eltanix.nym.dialog.TipsDialog;
import com.eltanix.nym.enums.EventType;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.AppUtils;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.EventUtils;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.PreferenceUtil;
import com.eltanix.nym.utils.StatusBarUtil;
import com.eltanix.nym.utils.TestModeUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    private static final int SERVICE_TYPE_LOGIN = 2;
    final DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();
    App app = null;
    private boolean clickOneKey = false;
    /**
     * Built in onCreate as channel, package name, app name and version joined with "_", for
     * example "CH_pkg_Name_1.0", and sent with every login request.
     */
    private String appTag;
    private IWXAPI api;
    //用户同意按钮
    private AnimCheckBox licenceAnimCheckBox;
    @ViewInject(R.id.manual_ll)
    private LinearLayout manualLl;
    @ViewInject(R.id.tel_login_rl)
    private RelativeLayout telLoginRl;
    @ViewInject(R.id.visitor_ll)
    private LinearLayout visitorLl;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1002, result code 1 shows the returned "result" text in a toast; any other
        // result code closes the login screen.
        if (requestCode == 1002) {
            // 授权页点击登录后，回调数据
            if (resultCode == 1) {
                String result = data.getStringExtra("result");
                showToast("登陆成功：" + result);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        StatusBarUtil.StatusBarLightMode(this);

        app = (App) getApplication();

        // A non-empty stored login response counts as already logged in; the return skips WeChat
        // setup and the rest of the screen setup.
        if (!TextUtils.isEmpty(PreferenceUtil.getString("bdz_user_info", ""))) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // The WeChat API must be created and registered here, because pageClick later uses it for
        // isWXAppInstalled and sendReq.
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APPID, true);
        api.registerApp(Constants.WX_APPID);

        Log.d(Constants.APP_TEST_LOG_FLAG, "page_login");
        //用户是否同意用户协议
        licenceAnimCheckBox = findViewById(R.id.licence_acb);

        appTag = Constants.CHANNEL + "_" + AppUtils.getPackageName(this) + "_" + AppUtils.getAppName(this) + "_"
                + AppUtils.getVersionName(this);
        // The phone login row is always hidden; only the manual row depends on SHOW_LOGIN_MANUAL.
        telLoginRl.setVisibility(View.GONE);
        if (Constants.SHOW_LOGIN_MANUAL) {
            manualLl.setVisibility(View.VISIBLE);
        } else {
            manualLl.setVisibility(View.GONE);
        }
        EventUtils.event(LoginActivity.this, EventType.PAGE_LOGIN);

        //测试用户登录
        if (!TestModeUtil.isAppDev(LoginActivity.this)) {
            visitorLl.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every clickable control on the screen. The three login actions all stop with a toast
     * when the licence box is unticked.
     */
    @Event(value = {R.id.wx_login_rl, R.id.tel_login_rl, R.id.back_iv, R.id.user_licence_tv, R.id.user_privacy_tv, R.id.visitor_ll, R.id.user_manual_tv})
    private void pageClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.user_licence_tv:
                EventUtils.event(LoginActivity.this, EventType.PAGE_POLICY);
                EventUtils.event(LoginActivity.this, EventType.CLICK_LOGIN_POLICY);
                Intent policyIntent = new Intent(this, WebViewActivity.class);
                policyIntent.putExtra("url", HttpUtil.getUserPolicy(this));
                policyIntent.putExtra("title", "用户协议");
                startActivity(policyIntent);
                break;
            case R.id.user_privacy_tv:
                EventUtils.event(LoginActivity.this, EventType.PAGE_PRIVACY);
                EventUtils.event(LoginActivity.this, EventType.CLICK_LOGIN_PRIVACY);
                Intent priIntent = new Intent(this, WebViewActivity.class);
                priIntent.putExtra("url", HttpUtil.getUserPrivacy(this));
                priIntent.putExtra("title", "隐私政策");
                startActivity(priIntent);
                break;
            case R.id.user_manual_tv:
                EventUtils.event(LoginActivity.this, EventType.CLICK_LOGIN_PAGE_MANUAL);
                startActivity(new Intent(LoginActivity.this, OperationManualActivity.class));
                break;
            case R.id.tel_login_rl:
                if (!licenceAnimCheckBox.isChecked()) {
                    showToast(getResources().getString(R.string.login_licence_no_agree));
                    return;
                }
                clickOneKey = true;
                break;
            case R.id.wx_login_rl:
                if (!licenceAnimCheckBox.isChecked()) {
                    showToast(getResources().getString(R.string.login_licence_no_agree));
                    return;
                }
                EventUtils.event(LoginActivity.this, EventType.CLICK_WECAHT_LOGIN);
                // sendReq does not wait for a reply; checkWxLogin, run from onResume, is what
                // reads a WeChat result from preferences.
                if (api.isWXAppInstalled()) {
                    //授权状态
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                } else {
                    showToast("你未安装微信，不能使用微信登录");
                }

                break;
            case R.id.visitor_ll:
                EventUtils.event(LoginActivity.this, EventType.CLICK_TEL_VISITOR);
                if (!licenceAnimCheckBox.isChecked()) {
                    showToast(getResources().getString(R.string.login_licence_no_agree));
                    return;
                }

                // The agree button starts visitorLogin; the reject listener does nothing, so the
                // dialog just closes.
                final TipsDialog dialog = new TipsDialog(LoginActivity.this, "      隐秘登录方式将无法通过手机号进行定位，系统将随机为你产生一个11位手机账号，请问是否依然使用隐秘方式登录？", new TipsDialog.AgreeListener() {
                    @Override
                    public void onClick(View v) {
                        visitorLogin();
                    }
                }, new TipsDialog.RejectListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                dialog.showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Posts a visitor registration (regType 3). A phone number is added only when SHOW_AD is on
     * and AppUtils returns a non-empty number.
     */
    private void visitorLogin() {
        dialogLoadUtils.showDialog(LoginActivity.this, "登录中");
        String url = "https://www.server.example//lovelocate/api/user/v1/user-login";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appTag", appTag);
        params.addBodyParameter("regType", 3);

        if (Constants.SHOW_AD && !TextUtils.isEmpty(AppUtils.getTelNum(this))) {
            params.addBodyParameter("tel", AppUtils.getTelNum(this));
        }
        HttpUtil.get(LoginActivity.this, params, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                // This stored response is what onCreate checks on a later launch to skip the login
                // screen.
                PreferenceUtil.putString("bdz_user_info", result);
                dialogLoadUtils.dissDialog();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(int errCode, String message) {
                dialogLoadUtils.dissDialog();
                super.onError(errCode, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it is not left showing after the activity is destroyed.
        dialogLoadUtils.dissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, and so also when
        // returning from the WeChat app.
        checkWxLogin();
    }


    private void checkWxLogin() {
        //检测是否登录成功
        String userInfo = PreferenceUtil.getString("wx_user_info", "");
        // No stored WeChat result means nothing to do; a result that contains "errcode" is
        // reported as a failed WeChat login and is not sent to the server.
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }
        if (userInfo.contains("errcode")) {
            showToast("微信登录失败，请稍后再试");
            return;
        }
        dialogLoadUtils.showDialog(LoginActivity.this, "登录中");
        String url = "https://www.server.example//lovelocate/api/user/v1/user-login";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("wxInfo", userInfo);
        params.addBodyParameter("regType", 1);
        params.addBodyParameter("appTag", appTag);
        if (Constants.SHOW_AD && !TextUtils.isEmpty(AppUtils.getTelNum(this))) {
            params.addBodyParameter("tel", AppUtils.getTelNum(this));
        }
        // Only onSuccess is overridden here, so errors go to HttpListener's own onError, and the
        // loading dialog is closed only on success or in onDestroy.
        HttpUtil.get(LoginActivity.this, params, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                PreferenceUtil.putString("bdz_user_info", result);
                dialogLoadUtils.dissDialog();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}

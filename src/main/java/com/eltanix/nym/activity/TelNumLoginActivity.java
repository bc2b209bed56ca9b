/*
 * Runs a phone-number login screen that sends an SMS code through the JVerification SDK and then
 * logs in with that code. A tap on the send button checks the number and the licence box, asks
 * once for package-query consent, starts the SDK with data collection turned off, applies a daily
 * limit and a 55-second limit, and then requests the code. SDK callbacks reach the views only
 * through mHandler, which switches to the code-entry panel and starts a 60-second countdown
 * thread. That thread shares sendCodeTime with the click handler. Login sends telMsgId, which is
 * set only after a send succeeds, so a code must be sent before the user submits one.
 */
package com.eltanix.nym.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyCollectControl;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.eltanix.nym.App;
import com.eltanix.nym.R;
import com.eltanix.nym.dialog.DialogLoadUtils;
import com.eltanix.nym.dialog.FunPermissionQueryAllPackagesDialog;
import com.eltanix.nym.enums.EventType;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.DateUtil;
import com.eltanix.nym.utils.EventUtils;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.PreferenceUtil;
import com.eltanix.nym.utils.StatusBarUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tuo.customview.VerificationCodeView;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tel_num_login)
public class TelNumLoginActivity extends BaseActivity {
    @ViewInject(R.id.licence_acb)
    private AnimCheckBox licenceAnimCheckBox;
    @ViewInject(R.id.input_tel_et)
    private EditText inputTelEt;
    @ViewInject(R.id.send_tel_code_tv)
    private TextView sendTelCodeTv;
    @ViewInject(R.id.code_vcv)
    private VerificationCodeView codeVcv;
    @ViewInject(R.id.tel_code_num_show_tv)
    private TextView telCodeNumShowTv;
    @ViewInject(R.id.manual_ll)
    private LinearLayout manualLl;
    @ViewInject(R.id.visitor_ll)
    private LinearLayout visitorLl;
    @ViewInject(R.id.tel_code_input_ll)
    private LinearLayout telCodeInputLl;
    @ViewInject(R.id.tel_code_login_ll)
    private LinearLayout telCodeLoginLl;
    private String appTag;
    /**
     * Holds the message id returned by a successful getSmsCode call; goTelCodeLogin sends it with
     * the typed code, and it stays null until a send succeeds.
     */
    private String telMsgId;
    private IWXAPI api;
    /**
     * This helper is dismissed in onDestroy, so a loading dialog cannot outlive the screen.
     */
    final DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();
    App app = null;

    private boolean clickOneKey = false;

    private static final int SERVICE_TYPE_LOGIN = 2;//登录
    public static final int MSG_CODE_UPDATE_SEND_CODE_TIME = 1101;//更新发送验证码时间
    public static final int MSG_CODE_SEND_CODE_SUCCESS = 1102;//发送验证码成功
    public static final int MSG_CODE_SEND_CODE_FAIL = 1103;//发送验证码失败

    // 重新发送验证码时间
    int sendCodeTime = 0;
    private Thread countDownThread;

    /**
     * Each view update from the SDK callbacks and the countdown thread is routed through this
     * handler, so the views change only on the thread that runs it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //发送验证码倒计时
                case MSG_CODE_UPDATE_SEND_CODE_TIME:
                    // arg1 carries the seconds left. Any positive value shows the disabled style
                    // with the number, and the final 0 restores the enabled style and plain label.
                    if (msg.arg1>0) {
                        sendTelCodeTv.setBackgroundResource(R.drawable.shape_default_btn_login_unable);
                        sendTelCodeTv.setText("发送验证码("+msg.arg1+"s)");
                    } else {
                        sendTelCodeTv.setBackgroundResource(R.drawable.shape_default_btn_login);
                        sendTelCodeTv.setText("发送验证码");
                    }
                    break;

                case MSG_CODE_SEND_CODE_SUCCESS:
                    sendTelCodeSuccess();
                    showToast("验证码发送成功");
                    break;

                // 发送短信失败
                case MSG_CODE_SEND_CODE_FAIL:
                    // The failure code travels in the message's Bundle because the callback builds
                    // a plain Message; 3004 is the only code that gets its own toast.
                    int code = msg.getData().getInt("code");
                    if (code == 3004) {
                        showToast("发送失败请检查手机号后重试");
                    } else {
                        showToast("验证码发送失败");
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置界面背景和底色
        setWitheWindowColor();
        //设置状态栏字体为黑色
        StatusBarUtil.StatusBarLightMode(this);
        //设置手机号输入框hint大小
        setEditTextHintWithSize(inputTelEt,"输入登录手机号", 12);
        //展示登录界面
        telCodeLoginLl.setVisibility(View.VISIBLE);
        telCodeInputLl.setVisibility(View.GONE);
    }

    @Event(value = {R.id.send_tel_code_tv, R.id.tel_code_back_iv, R.id.tel_code_tel_tv,
            R.id.user_licence_tv, R.id.user_manual_tv, R.id.user_privacy_tv})
    private void pageClick(View view){
        switch (view.getId()){
            //点击协议
            case R.id.user_licence_tv:
                EventUtils.event(this, EventType.PAGE_POLICY);
                EventUtils.event(this, EventType.CLICK_LOGIN_POLICY);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", HttpUtil.getUserPolicy(this));
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.user_privacy_tv:
                EventUtils.event(this, EventType.PAGE_PRIVACY);
                EventUtils.event(this, EventType.CLICK_LOGIN_PRIVACY);
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("url", HttpUtil.getUserPrivacy(this));
                intent2.putExtra("title", "隐私政策");
                startActivity(intent2);
                break;
            //用户指南
            case R.id.user_manual_tv:
                EventUtils.event(this, EventType.CLICK_LOGIN_PAGE_MANUAL);
                Intent intent3 = new Intent(this, OperationManualActivity.class);
                startActivity(intent3);
                break;
            //点击发送验证码
            case R.id.send_tel_code_tv:
                //获取验证码
                if (sendCodeTime>0){
                    showToast("请等待"+sendCodeTime+"秒后发送");
                    return;
                }
                String telNum = inputTelEt.getText().toString();
                // Only the length is checked, so any 11 characters pass; the licence box is
                // checked only after the length test succeeds.
                if (!TextUtils.isEmpty(telNum) && telNum.length() == 11){
                    if (!licenceAnimCheckBox.isChecked()) {
                        showToast(getResources().getString(R.string.login_licence_no_agree));
                        return;
                    }
                    sendTelCode(telNum);
                }else {
                    showToast("请输入11位手机号");
                }
                break;
            case R.id.tel_code_back_iv:
                // Going back only swaps the panels; a running countdown keeps going and still
                // blocks a resend.
                telCodeLoginLl.setVisibility(View.VISIBLE);
                telCodeInputLl.setVisibility(View.GONE);
                break;
            case R.id.tel_code_tel_tv:
                goTelCodeLogin();
                break;
            case R.id.tel_login_rl:
                // 一键登录
                if (!licenceAnimCheckBox.isChecked()) {
                    showToast(getResources().getString(R.string.login_licence_no_agree));
                    return;
                }
                // Sets the flag only after the licence box is confirmed ticked.
                clickOneKey = true;
                break;
            default:
                break;
        }
    }

    private void goTelCodeLogin() {
        String code = codeVcv.getInputContent();
        // The code must be exactly 6 characters. A shorter or empty entry toasts and sends
        // nothing.
        if (TextUtils.isEmpty(code) || code.length()!=6){
            showToast("请输入验证码");
            return;
        }
        String tel = inputTelEt.getText().toString();
        RequestParams params = new RequestParams("https://api.example//lovelocate/api/user/v2/user-login-tel-code");
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("msgId", telMsgId);
        params.addBodyParameter("msgCode", code);
        // On success the raw response is stored under the user-info preference key before
        // MainActivity opens. finish() removes this screen from the back stack.
        HttpUtil.get(this, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                PreferenceUtil.putString("bdz_user_info", result);
                Intent intent = new Intent(TelNumLoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void sendTelCodeSuccess(){
        // Copies the number into the code panel's label and swaps the panels before the countdown
        // thread starts.
        telCodeNumShowTv.setText(inputTelEt.getText().toString());
        telCodeLoginLl.setVisibility(View.GONE);
        telCodeInputLl.setVisibility(View.VISIBLE);
        sendTelCodeTv.setBackgroundResource(R.drawable.shape_default_btn_login_unable);
        //开启计时
        countDownThread = new Thread (new Runnable() {
            public void run() {
                try {
                    // The pre-decrement makes the first message 59 after one second. The last
                    // message is 0, sent after the sixtieth second, which resets the label; the
                    // loop then exits with sendCodeTime at -1.
                    sendCodeTime= 60;
                    while (--sendCodeTime >= 0) {
                        Thread.sleep(1000);
                        // Views are only touched from the handler, so this background thread never
                        // updates the label directly; the message carries the second it shows.
                        mHandler.obtainMessage(MSG_CODE_UPDATE_SEND_CODE_TIME, sendCodeTime, 0).sendToTarget();
                    }
                } catch (InterruptedException e) {
                    // An interrupt from onDestroy lands here during sleep and ends the thread
                    // without further messages.
                    e.printStackTrace();
                }
            }
        });
        countDownThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any loading dialog is dismissed, and the resend countdown stopped, when the screen is
        // destroyed.
        dialogLoadUtils.dissDialog();
        if (countDownThread != null) {
            countDownThread.interrupt();
        }
        // Passing null drops every pending message and callback, so no queued countdown or SDK
        // result touches the views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void sendTelCode(String tel) {
        //第一次使用需要查询所有的软件包权限
        if (!PreferenceUtil.getBool("install_app_permission", false)) {
            new FunPermissionQueryAllPackagesDialog(this, new FunPermissionQueryAllPackagesDialog.AgreeListener() {
                @Override
                public void onClick(View view) {
                    PreferenceUtil.putBool("install_app_permission", true);
                    // Agreeing also records the phone-state permission flag, and then sends the
                    // code straight away.
                    PreferenceUtil.putBool("phone_states_permission_yes", true);
                    jguangSendCode(tel);
                }
            }, new FunPermissionQueryAllPackagesDialog.RejectListener() {
                @Override
                public void onClick(View view) {
                    showToast("发送验证码失败，您未同意授权");
                }
            }).showDialog();
            return;
        }
        jguangSendCode(tel);

    }

    private void jguangSendCode(String tel) {
        JVerifyCollectControl.Builder builder = new JVerifyCollectControl.Builder();
        // App list, active-app and GPS collection are switched off through setCollectControl
        // before init, so the settings are in place when the SDK starts.
        builder.appList(false);
        builder.appActive(false);
        builder.gps(false);
        JVerificationInterface.setCollectControl(this,builder.build());

        // 初始化
        JVerificationInterface.init(this, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                if (code == 8000) {
                    int sendCount = PreferenceUtil.getInt("send_sms_count" + DateUtil.getCurrentDate(), 0);
                    // The count is keyed by the current date, so it resets each day; after five
                    // sends the sixth is refused.
                    if (sendCount >= 5) {
                        showToast("今日短信验证次数已使用完毕");
                        return;
                    } else {
                        // The time of the last successful send is compared with now. For example,
                        // a tap 40 seconds after the last send gives 40,000 ms, which is under
                        // 55,000, so it is refused.
                        long lastSendTime = PreferenceUtil.getLong("send_sms_time", 0);
                        if (System.currentTimeMillis() - lastSendTime < 55 * 1000) {
                            showToast("短信发送太频繁 稍后再试");
                            return;
                        }
                    }
                    // The SDK's own interval is set to the same 55 seconds as the local check.
                    JVerificationInterface.setSmsIntervalTime(55 * 1000);
                    // 发送验证码
                    JVerificationInterface.getSmsCode(TelNumLoginActivity.this,
                            tel, null, null, new RequestCallback<String>() {
                        @Override
                        public void onResult(int code, String msgId) {
                            if (code == 3000) {
                                // telMsgId is stored before the success message is posted, so it
                                // is set by the time the code panel appears. The time and daily
                                // count are saved only when the SDK returns 3000.
                                telMsgId = msgId;
                                mHandler.sendEmptyMessage(MSG_CODE_SEND_CODE_SUCCESS);
                                PreferenceUtil.putLong("send_sms_time", System.currentTimeMillis());
                                // sendCount was read before the request. If the date changes
                                // between the read and this callback, the old day's count plus one
                                // is written under the new day's key.
                                PreferenceUtil.putInt("send_sms_count" + DateUtil.getCurrentDate(), sendCount + 1);
                            } else {
                                Message message = new Message();
                                message.what = MSG_CODE_SEND_CODE_FAIL;
                                Bundle bundle = new Bundle();
                                bundle.putInt("code", code);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }
                        }
                    });
                } else {
                    showToast("验证码发送失败，稍后再试~");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置editText的hint字体大小(sp)
     */
    public static void setEditTextHintWithSize(EditText editText, String hint, int sp){
        // An empty or null hint leaves the field's existing hint unchanged.
        if(!TextUtils.isEmpty(hint)){
            SpannableString ss = new SpannableString(hint);
            // The true flag makes the size density-independent pixels, not sp, and the span covers
            // the whole hint.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sp, true);
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // SpannedString makes an immutable copy of the styled text for setHint.
            SpannedString ss1 = new SpannedString(ss);
            editText.setHint(ss1);
        }
    }
}

/*
 * Debug screen listing app name, package, channel, server config, the signing certificate's MD5
 * fingerprint, a signature check result and city. The fingerprint is read from the package's first
 * signature, hashed and formatted as lowercase hex; checkSign compares it with one expected value
 * and toasts on mismatch. The test button swaps its label by whether CHANNEL contains dev and
 * shows a toast.
 */
package com.eltanix.nym.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eltanix.nym.R;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.StatusBarUtil;

import java.security.MessageDigest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_debug)
public class DebugActivity extends BaseActivity {

    @ViewInject(R.id.debug_info_tv)
    private TextView debugInfoTv;

    @ViewInject(R.id.test_btn)
    private Button testBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteWindowColor();
        debugInfoTv.setText(initDebugInfo());
        // The label offers the other environment: a channel containing dev offers the formal one.
        if(Constants.CHANNEL.contains("dev")){
            testBtn.setText("进入正式参数环境");
        }else{
            testBtn.setText("进入测试参数环境");
        }


    }

    @Event({R.id.back_iv, R.id.test_btn})
    private void pageOnClickEvent(View view){
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.test_btn:
                if(Constants.CHANNEL.contains("dev")){
                    testBtn.setText("进入测试参数环境");
                }else{
                    testBtn.setText("进入正式参数环境");
                }
                showToast("未开发使用");
                break;

        }
    }

    private String initDebugInfo(){
        StringBuffer debugInfo = new StringBuffer();
        debugInfo.append("APP_NAME:" + getResources().getString(R.string.app_name) + "\n");
        debugInfo.append("PACKAGE_NAME:" + getPackageName() + "\n");
        debugInfo.append("CHANNEL:" + Constants.CHANNEL + "\n");
        debugInfo.append("SERVER_CONFIG:" + Constants.SERVER_CONFIG_PARAMS + "\n");
        // The fingerprint is computed here and again inside checkSign, which may also show a toast
        // while the screen is being created.
        debugInfo.append("MD5:" + checkCertificate(this) + "\n");
        debugInfo.append("SIGN:" + checkSign() + "\n");
        debugInfo.append("CITY:" + Constants.C_CITY + "\n");
        return debugInfo.toString();

    }

    private String checkSign(){
        String md5 = checkCertificate(this);
        // Expected fingerprint, in the same colon-free lowercase hex form that checkCertificate
        // returns.
        String realMd5 = "7df6b145b1a240753eba949070ff1c29";
        if(!md5.toLowerCase().equalsIgnoreCase(realMd5)){
            Toast.makeText(this, "签名有误，请核实,请使用bdz文件签名~", Toast.LENGTH_LONG).show();
            return "签名有误，请使用bdz文件签名";
        }else{
            return "签名验证正确";
        }
    }
    public static String checkCertificate(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            // Only the first signature is read; any further signers are ignored.
            Signature sign = packageInfo.signatures[0];

            byte[] signBytes = sign.toByteArray();

            String strSign = doFingerprint(signBytes, "MD5");

            Log.d("sign:", strSign);
            // Colons are removed for the comparison, e.g. 0a:ff becomes 0aff; the hex digits are
            // already lowercase from doFingerprint.
            return strSign.replace(":", "").toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * 计算签名指纹
     * @param input 签名字节
     * @param algorithm 摘要算法
     * @return 以冒号分隔的十六进制指纹值
     */
    private static String doFingerprint(byte[] input, String algorithm) throws
            Exception {
        // An unknown algorithm name throws here, and the exception reaches the catch in
        // checkCertificate.
        MessageDigest messageDigest  = MessageDigest.getInstance(algorithm);
        messageDigest.update(input);

        byte[] digest = messageDigest.digest();
        String string = "";

        for (int i = 0; i < digest.length; i++) {
            if (i != 0){
                string += ":";
            }

            // Masking treats the byte as unsigned: byte -1 becomes 255 and so ff, where without
            // the mask it would print as ffffffff.
            String str = Integer.toHexString(digest[i] & 0xFF);

            // Pads one-digit values so each byte takes two characters: 0x0A gives a, written as
            // 0a; an MD5 digest thus yields 16 pairs and 15 colons.
            if (str.length() == 1){
                string += "0";
            }

            string += str;
        }
        return string;
    }


    protected void setWhiteWindowColor(){
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

}

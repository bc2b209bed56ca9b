/*
 * Splash screen: it starts three radar animations, then requires the licence to have been
 * accepted, stored as a preference flag. Once accepted, SDKs are initialised and after 4.5 seconds
 * the app goes to MainActivity when saved user info exists, otherwise to TelNumLoginActivity;
 * rejecting the licence closes the screen.
 */
package com.eltanix.nym.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.antonionicolaspina.revealtextview.RevealTextView;
import com.eltanix.nym.App;
import com.eltanix.nym.R;
import com.eltanix.nym.dialog.LicenceDialog;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.PreferenceUtil;
import com.eltanix.nym.view.RadarView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acitivity_boot)
public class BootActivity extends BaseActivity {

    private boolean freeLocate = false;
    private static final int MSG_PERMISSION = 101;
    private static final int MSG_GO_LOGIN = 101;
    @ViewInject(R.id.radar1)
    private RadarView radar1;
    @ViewInject(R.id.radar2)
    private RadarView radar2;
    @ViewInject(R.id.radar3)
    private RadarView radar3;

    @ViewInject(R.id.city_rtv)
    private RevealTextView cityRtv;

    @ViewInject(R.id.no_permission_rtv)
    private RevealTextView noPermissionRtv;

    @ViewInject(R.id.root_rl)
    private RelativeLayout rootRl;

    @ViewInject(R.id.desc1)
    private TextView desc1Tv;
    @ViewInject(R.id.desc2)
    private TextView desc2Tv;



    private AMapLocationClient locationClientContinue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();

        // Loads the custom font from the assets folder and applies it to both description texts.
        Typeface mTypeface = Typeface.createFromAsset(getAssets(),"fonts/webfont.ttf"); //根据路径得到Typeface
        desc1Tv.setTypeface(mTypeface);
        desc2Tv.setTypeface(mTypeface);
        radar1.start();
        radar2.start();
        radar3.start();
        Log.d(Constants.APP_TEST_LOG_FLAG, "page_boot");
        showLicence();

    }

    private void initServerParams(){

    }

    private void showLicence(){
        // Defaults to false, so a first launch shows the dialog and later launches go straight to
        // goNext.
        boolean acceptLicence = PreferenceUtil.getBool("licence", false);
        if(acceptLicence){
            goNext();
        }else{
            LicenceDialog licenceDialog = new LicenceDialog(this, new LicenceDialog.AgreeListener() {
                @Override
                public void onClick(View view) {
                    // Saving the flag before moving on keeps the dialog from showing on the next
                    // launch.
                    PreferenceUtil.putBool("licence", true);
                    goNext();
                }
            }, new LicenceDialog.RejectListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is saved on reject, so the dialog appears again next time.
                    finish();
                }
            });
            licenceDialog.showDialog();
        }
    }

    private void goNext(){
        // Both licence paths reach SDK setup only through goNext, that is, only after the licence
        // is accepted.
        App.instance().initAllSDK();
        Handler mHandler = new Handler();
        // The Handler is made on the main thread, so this delayed task runs on the UI thread after
        // 4500 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the wait has closed the splash; the app is not opened again.
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(BootActivity.this, TelNumLoginActivity.class);
                String userInfo = PreferenceUtil.getString("bdz_user_info","");
                // Only emptiness of the stored user info is checked; any non-empty value counts as
                // logged in.
                if(!TextUtils.isEmpty(userInfo)){
                    intent = new Intent(BootActivity.this, MainActivity.class);
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, 4500);
    }

}

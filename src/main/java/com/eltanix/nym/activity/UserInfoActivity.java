/*
 * Shows the stored account fields and offers logout and account deletion. Logout, and deletion
 * once the server succeeds, both stop tracking through App, set Constants.loginout to true, clear
 * all preferences and finish. onCreate resets that flag to false each time the screen opens, and
 * hides the VIP block when Constants.SHOW_AD is false.
 */
package com.eltanix.nym.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltanix.nym.App;
import com.eltanix.nym.R;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.PreferenceUtil;
import com.eltanix.nym.utils.StatusBarUtil;
import com.eltanix.nym.utils.UserUtils;
import com.zhl.cbdialog.pedant.SweetAlert.SweetAlertDialog;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_useinfo)
public class UserInfoActivity extends BaseActivity{
    @ViewInject(R.id.id_tv)
    private TextView idTv;

    @ViewInject(R.id.code_tv)
    private TextView codeTv;

    @ViewInject(R.id.name_tv)
    private TextView nameTv;

    @ViewInject(R.id.time_tv)
    private TextView timeTv;

    @ViewInject(R.id.vip_tv)
    private TextView vipTv;

    @ViewInject(R.id.vip_end_tv)
    private TextView vipEndTv;

    @ViewInject(R.id.vip_info_ll)
    private LinearLayout vipInfoLl;

    /**
     * Cast from getApplication once in onCreate and used by both exit paths to call stopTrack.
     */
    App app = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        StatusBarUtil.StatusBarLightMode(UserInfoActivity.this);
        app = (App)getApplication();
        initUI();

        // Reset on every open; only the logout and deletion paths set it back to true before
        // finishing.
        Constants.loginout = false;

        if (!Constants.SHOW_AD){
            vipInfoLl.setVisibility(View.GONE);
        }
    }

    private void initUI(){
        // Appending an empty string turns the id into text whatever its type, so setText never
        // takes it as a resource id.
        idTv.setText(UserUtils.getUserId() + "");
        nameTv.setText(UserUtils.getNike());
        codeTv.setText(UserUtils.getCode());
        timeTv.setText(UserUtils.getCreatedTime());
        // The VIP fields are written only for VIP users; for everyone else the layout's own text
        // stays.
        if (UserUtils.isVip()){
            vipTv.setText("是");
            vipEndTv.setText(UserUtils.vipEnd());
        }
    }

    @Event(value = {R.id.back_iv, R.id.login_out_ll, R.id.cancellation_tv}, type = View.OnClickListener.class)
    private void pageEventOnclick(View v){
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.cancellation_tv:
                // Deletion starts only from the confirm button, after the dialog is dismissed with
                // its animation.
                new SweetAlertDialog(UserInfoActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("注销后此账号的所有数据将无法找回~")
                        .setConfirmText("注销")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();
                                cancellation();
                            }
                        })
                        .show();
                break;
            case R.id.login_out_ll:
                // Logout is local only: tracking stops and preferences are cleared without any
                // server call.
                app.stopTrack();
                Constants.loginout = true;
                PreferenceUtil.clearAllData(UserInfoActivity.this);
                finish();
                break;
        }
    }

    /**
     * The loading dialog is dismissed on both success and error. On error, super.onError runs
     * first, and the account data and the screen are kept.
     */
    private void cancellation(){
        dialogLoadUtils.showDialog(UserInfoActivity.this, "注销中");
        RequestParams params = new RequestParams("https://api.example//lovelocate/api/user/v1/cancellation");
        params.addBodyParameter("userId", UserUtils.getUserId());
        HttpUtil.get(UserInfoActivity.this, params, new HttpListener(){
            @Override
            public void onSuccess(String result) {
                dialogLoadUtils.dissDialog();
                app.stopTrack();
                Constants.loginout = true;
                PreferenceUtil.clearAllData(UserInfoActivity.this);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                dialogLoadUtils.dissDialog();
            }
        });
    }
}

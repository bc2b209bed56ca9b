/*
 * Common base for the screens: it injects the xUtils layout, views and click handlers in onCreate,
 * keeps each screen in portrait on every resume, dismisses its loading dialog on destroy, and
 * offers toast helpers, one of which shows only when Constants.isDebug is set.
 */
package com.eltanix.nym.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eltanix.nym.R;
import com.eltanix.nym.dialog.DialogLoadUtils;
import com.eltanix.nym.utils.Constants;
import com.eltanix.nym.utils.StatusBarUtil;

import es.dmoral.toasty.Toasty;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity {

    /**
     * Loading dialog owned by this screen; onDestroy dismisses it so it is not left showing after
     * the screen goes away.
     */
    DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();
    /**
     * 子页面开始时间
     */
    protected long startTime = 0;
    /**
     * 激活窗口标志:false 未显示，true 已显示
     */
    protected boolean mHasShowDownloadActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies @ContentView, @ViewInject and @Event, so subclasses can use their view fields
        // only after calling super.onCreate.
        x.view().inject(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Only changes the requested orientation when it is not already portrait.
        if(this.getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation
                    (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialogLoadUtils != null){
            dialogLoadUtils.dissDialog();
        }

    }

    protected void setWitheWindowColor(){
        StatusBarUtil.transparencyBar(this);
    }

    protected void fullWindows(){
        // Window features must be requested before content is set, and onCreate sets content
        // during injection, so this has to be called before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void showToast(String content){
        Toasty.custom(this, content,
                getResources().getDrawable(R.drawable.locate_toast), getResources().getColor(R.color.colorPrimaryDark),
                getResources().getColor(android.R.color.white), Toast.LENGTH_SHORT, true, true).show();
    }

    protected void showToastError(String content){
        Toasty.error(this, content, Toast.LENGTH_SHORT).show();
    }

    protected void showTestToast(String content){
        if(Constants.isDebug){
            Toast.makeText(this, content, Toast.LENGTH_LONG).show();
        }
    }


}

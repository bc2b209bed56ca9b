/*
 * Shows the user's code from UserUtils.getCode() as a QR image with an embedded logo, prints it as
 * a text label, and copies it to the clipboard on request.
 */
package com.eltanix.nym.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltanix.nym.R;
import com.eltanix.nym.utils.StatusBarUtil;
import com.eltanix.nym.utils.UserUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_qr_code)
public class QrCodeActivity extends BaseActivity {

    @ViewInject(R.id.id_tv)
    private TextView idTv;

    @ViewInject(R.id.qr_code_iv)
    private ImageView qrCodeIv;

    @ViewInject(R.id.copy_tv)
    private TextView copyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();

        StatusBarUtil.StatusBarLightMode(this);
        initUI();
    }

    protected void initUI() {
        // The same code string feeds both the QR image and the label, so the two always match.
        String locateId = UserUtils.getCode();
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.icon_new_5);
        // The image is generated at 480 by 480 pixels with the decoded drawable as its centre
        // logo, and is built synchronously while the activity is created.
        Bitmap bitmap = CodeUtils.createImage(locateId, 480, 480, logo);
        qrCodeIv.setImageBitmap(bitmap);

        // The label prefixes the code with a fixed caption.
        idTv.setText("手机账号:" + locateId);
    }

    @Event(value = {R.id.back_iv, R.id.copy_tv})
    private void pageEventOnclick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.copy_tv:
                try {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The code is fetched again at copy time rather than cached from initUI.
                    ClipData mClipData = ClipData.newPlainText("locate_code", UserUtils.getCode());
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(this, "手机账号已复制", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

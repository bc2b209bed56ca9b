package com.eltanix.nym.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltanix.nym.R;
import com.eltanix.nym.utils.PreferenceUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.eltanix.nym.Ui.click;
import static org.junit.Assert.assertEquals;

/** J14: the QR image reads back as the account code; copy puts the code on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeActivityTest {

    @Test
    public void qrCodeDecodesToAccountCodeAndCopies() throws Exception {
        PreferenceUtil.putString("bdz_user_info", "{\"id\":7,\"code\":\"13800138000\",\"nike\":\"小明\"}");
        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        assertEquals("手机账号:13800138000", ((TextView) activity.findViewById(R.id.id_tv)).getText().toString());

        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_code_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("13800138000", new QRCodeReader().decode(image).getText());
        // the logo sits in the middle
        assertEquals(0xffe8453c, qr.getPixel(240, 240));

        click(activity.findViewById(R.id.copy_tv));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800138000", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

/*
 * Renders the account's QR code with native graphics so the bitmap has real pixels, then decodes
 * it with ZXing and expects the stored account code. It also checks that the copy button puts that
 * code on the clipboard.
 */
package com.eltanix.nym.activity;

import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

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

/** The QR image (logo in the middle) reads back as the account code; copy puts the code on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeActivityTest {

    @Test
    public void qrCodeDecodesToAccountCodeAndCopies() throws Exception {
        PreferenceUtil.putString("bdz_user_info", "{\"id\":7,\"code\":\"13800138000\"}");
        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class).setup().get();

        // The image is read as a 480 × 480 bitmap; getPixels with stride 480 fills the array row
        // by row for the luminance source.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_code_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[480 * 480];
        qr.getPixels(pixels, 0, 480, 0, 0, 480, 480);
        RGBLuminanceSource source = new RGBLuminanceSource(480, 480, pixels);
        // HybridBinarizer turns luminance into black and white for the reader; decoding must still
        // succeed with the logo covering the centre.
        assertEquals("13800138000", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        // (240, 240) is the centre of the 480 × 480 image, where the logo sits, so this pixel must
        // hold the logo's colour.
        assertEquals(0xffe8453c, qr.getPixel(240, 240));

        click(activity.findViewById(R.id.copy_tv));
        assertEquals("13800138000", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }
}

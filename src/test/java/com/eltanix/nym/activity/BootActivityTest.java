/*
 * Drives the launch screen under Robolectric with an App subclass that counts initAllSDK calls, so
 * the tests can see whether SDK setup waits for the licence to be accepted. The first test reads
 * the licence dialog's clickable spans, accepts, and then steps the main looper's virtual clock on
 * either side of the 4.5 s hand-off. The other two tests start from a stored licence flag and
 * user, or reject the licence. Each test writes the preferences it needs before setup(), because
 * BootActivity reads them while it is built.
 */
package com.eltanix.nym.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.eltanix.nym.App;
import com.eltanix.nym.R;
import com.eltanix.nym.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The licence on the first start, then the login or main screen after 4.5 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BootActivityTest.CountingApp.class)
public class BootActivityTest {

    /** The app, counting its SDK initialisations. */
    public static class CountingApp extends App {
        int sdkInits;

        @Override
        public void initAllSDK() {
            sdkInits++;
            // Calls through so the real setup still runs; the override only adds the count.
            super.initAllSDK();
        }
    }

    @Test
    public void firstStartAgreeOpensLoginAfterDelay() {
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue(licence.isShowing());
        TextView text = licence.findViewById(R.id.licence_tv);
        Spanned spanned = (Spanned) text.getText();
        // Every clickable span in the licence text; each one must open WebViewActivity and pass
        // its linked words as the title.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        for (ClickableSpan link : links) {
            link.onClick(text);
            Intent page = shadowOf(boot).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The title extra must equal exactly the characters the span covers, from getSpanStart
            // to getSpanEnd.
            String word = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
            assertEquals(word, page.getStringExtra("title"));
        }
        // Checked after the loop so that a text with no spans fails here instead of passing an
        // empty loop.
        assertEquals(2, links.length);

        // Still zero before agreeing: showing the licence alone must not initialise the SDKs.
        assertEquals(0, ((CountingApp) RuntimeEnvironment.getApplication()).sdkInits);
        licence.findViewById(R.id.agree_ll).performClick();
        assertTrue(PreferenceUtil.getBool("licence", false));
        assertEquals(1, ((CountingApp) RuntimeEnvironment.getApplication()).sdkInits);
        // Looper time is virtual. At 4400 ms nothing has started yet; the further 100 ms reaches
        // 4500 ms and the login screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        assertNull(shadowOf(boot).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(TelNumLoginActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
        assertTrue(boot.isFinishing());
    }

    @Test
    public void laterStartSkipsLicenceAndOpensMainWhenLoggedIn() {
        PreferenceUtil.putBool("licence", true);
        // A stored user record sends the delayed start to MainActivity instead of
        // TelNumLoginActivity.
        PreferenceUtil.putString("bdz_user_info", "{\"id\":1,\"code\":\"13800138000\"}");
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // With the licence flag already stored no dialog appears, and the full 4500 ms brings the
        // hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(MainActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectFinishes() {
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.reject_tv).performClick();
        assertTrue(boot.isFinishing());
        // Rejecting must leave the licence flag unset, so the next start shows the dialog again.
        assertFalse(PreferenceUtil.getBool("licence", false));
    }
}

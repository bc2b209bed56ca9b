/*
 * Checks the About screen's labels and the pages its links open, and the tap count and time window
 * on the logo that open Debug. It also checks Debug's info text and its environment button.
 */
package com.eltanix.nym.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.eltanix.nym.R;
import com.eltanix.nym.utils.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static com.eltanix.nym.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About shows version and name, opens its links, and four quick logo taps open Debug. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsAppAndOpensLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.version_name_tv)).getText().toString());
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.app_name_tv)).getText().toString());

        // Each link starts WebViewActivity with url and title extras instead of loading the page
        // itself.
        click(about.findViewById(R.id.user_privacy_tv));
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HttpUtil.getUserPrivacy(about), next.getStringExtra("url"));
        assertEquals("隐私政策", next.getStringExtra("title"));

        click(about.findViewById(R.id.user_info_list_tv));
        assertEquals(HttpUtil.USER_INFO_LIST, shadowOf(about).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void fourTapsWithinThreeSecondsOpenDebug() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // ShadowSystemClock moves only the emulated clock, and the real-time wait inside Ui.click
        // does not advance it, so these steps alone set the gaps between taps.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        for (int i = 0; i < 3; i++) {
            click(about.findViewById(R.id.logo_img_iv));
            ShadowSystemClock.advanceBy(Duration.ofMillis(1200));
        }
        click(about.findViewById(R.id.logo_img_iv));
        // Four taps 1.2 s apart span 3.6 s from first to last, which is beyond three seconds, so
        // nothing starts.
        assertNull("3.6 s is too slow", shadowOf(about).getNextStartedActivity());

        // Each tap follows a 500 ms step, so the four taps span 1.5 s and Debug opens.
        for (int i = 0; i < 4; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            click(about.findViewById(R.id.logo_img_iv));
        }
        assertEquals(DebugActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void debugListsInfoAndSwitchesButtonLabel() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        String info = ((TextView) debug.findViewById(R.id.debug_info_tv)).getText().toString();
        // Each label must appear somewhere in the info text; the package name is the only value
        // checked.
        for (String key : new String[]{"APP_NAME:", "PACKAGE_NAME:com.eltanix.nym", "CHANNEL:", "SERVER_CONFIG:", "MD5:", "SIGN:", "CITY:"}) {
            assertTrue(key, info.contains(key));
        }
        Button test = debug.findViewById(R.id.test_btn);
        assertEquals("进入测试参数环境", test.getText().toString());
        // One click flips the label from the text for entering the test environment to the text
        // for entering the production environment.
        click(test);
        assertEquals("进入正式参数环境", test.getText().toString());
    }
}

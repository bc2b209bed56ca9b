/*
 * Starts WebViewActivity with url and title extras and checks that the title view shows the title
 * and that the WebView was asked to load exactly the given url.
 */
package com.eltanix.nym.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltanix.nym.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The page loads the url extra under the title extra. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsUrlUnderTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://www.server.example/page.html").putExtra("title", "用户协议");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        // Robolectric's WebView shadow records the last URL passed to it, so the check needs no
        // network.
        assertEquals("http://www.server.example/page.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}

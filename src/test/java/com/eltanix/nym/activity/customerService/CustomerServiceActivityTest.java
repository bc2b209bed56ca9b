/*
 * Runs CustomerServiceActivity for a stored server user: it waits for the greeting, sends a
 * message through the input row, waits for the reply, then long-presses a row to copy it.
 * awaitMessages advances the main looper half a second on each poll until the adapter holds the
 * expected count. row lays out the list so its view holders exist, and text reads a row's message
 * by resource name. Position 0 holds the newest message.
 */
package com.eltanix.nym.activity.customerService;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltanix.nym.R;
import com.eltanix.nym.ServerTest;
import com.eltanix.nym.utils.PreferenceUtil;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The greeting arrives, a typed message shows at once and its reply follows, selecting copies. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest extends ServerTest {

    @Test
    public void greetingThenMessageAndReplyThenCopy() throws Exception {
        // Android starts Picasso's provider; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.eltanix.nym.com.squareup.picasso");
        // The chat is opened for a user that exists on the server.
        PreferenceUtil.putString("bdz_user_info", server.addUser("13800138000", "小明").toJSONString());
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.messagesList);
        awaitMessages(list, 1);
        assertTrue(text(list, 0).startsWith("您好，我是在线客服"));

        LinearLayout input = activity.findViewById(R.id.input);
        ((EditText) input.getChildAt(0)).setText("我要退款");
        // The input row's second child sends the typed text; the message shows at position 0 at
        // once, before any reply.
        input.getChildAt(1).performClick();
        assertEquals("我要退款", text(list, 0));
        awaitMessages(list, 3);
        // After three messages the reply is at position 0, which pushes the sent message to
        // position 1.
        assertTrue(text(list, 0).startsWith("关于退款"));

        row(list, 1).performLongClick();
        ClipboardManager cm = activity.getSystemService(ClipboardManager.class);
        // A copied row starts with 我: and the message, followed by an opening parenthesis; only
        // that prefix is checked.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("我: 我要退款 ("));
    }

    private static void awaitMessages(RecyclerView list, int count) throws InterruptedException {
        await(() -> {
            // Every poll also runs half a second of main-looper time, so posted callbacks fire
            // while the test waits.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return list.getAdapter().getItemCount() == count;
        });
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and a layout at fixed 720 by 1280 bounds, the RecyclerView binds no
        // holders, and findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position) {
        // The id is resolved by name in the app package rather than through an R field.
        int id = list.getResources().getIdentifier("messageText", "id", "com.eltanix.nym");
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}

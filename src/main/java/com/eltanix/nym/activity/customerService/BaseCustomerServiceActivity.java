/*
 * Base chat screen: sets up the Picasso image loader that subclasses hand to their adapter,
 * schedules a delayed message load on each start, and copies selected messages to the clipboard.
 * Subclasses must assign messagesAdapter during onCreate, because onBackPressed,
 * onSelectionChanged and the delayed load all use it without a null check.
 */
package com.eltanix.nym.activity.customerService;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.eltanix.nym.bean.Message;
import com.eltanix.nym.utils.AppUtils;
import com.squareup.picasso.Picasso;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseCustomerServiceActivity extends AppCompatActivity
        implements
        MessagesListAdapter.SelectionListener,
        MessagesListAdapter.OnLoadMoreListener {

    private static final int TOTAL_MESSAGES_COUNT = 100;

    /**
     * The adapter compares each message author's id with this value to decide which messages are
     * laid out as the local user's own.
     */
    protected final String senderId = "0";
    protected ImageLoader imageLoader;
    protected MessagesListAdapter<Message> messagesAdapter;

    /**
     * Written by onSelectionChanged and read by onBackPressed to decide between leaving the screen
     * and clearing the selection.
     */
    private int selectionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before subclasses build their adapter, since they call super.onCreate first and
        // then pass this loader into the adapter constructor.
        imageLoader = (imageView, url, payload) -> Picasso.get().load(url).into(imageView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen schedules another load.
        loadMessages();
    }

    @Override
    public void onBackPressed() {
        if (selectionCount == 0) {
            super.onBackPressed();
        } else {
            messagesAdapter.unselectAllItems();
        }
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        Log.i("TAG", "onLoadMore: " + page + " " + totalItemsCount);
    }

    @Override
    public void onSelectionChanged(int count) {
        this.selectionCount = count;

        if (this.selectionCount > 0) {
            // Selecting any message copies the whole selection at once; the true flag asks the
            // adapter to unselect afterwards, which reports a count of 0 back here.
            messagesAdapter.copySelectedMessagesText(this, getMessageStringFormatter(), true);
            AppUtils.showToast(this,"已复制消息内容",true);
        }
    }

    private MessagesListAdapter.Formatter<Message> getMessageStringFormatter() {
        return message -> {
            // With an English locale a date renders like "Jan 5, Mon at 3:07 PM".
            String createdAt = new SimpleDateFormat("MMM d, EEE 'at' h:mm a", Locale.getDefault())
                    .format(message.getCreatedAt());

            String text = message.getText();
            // Messages without text, such as image messages, are copied with a placeholder instead
            // of "null".
            if (text == null) text = "[attachment]";

            // Produces lines like "Support: hi (Jan 5, Mon at 3:07 PM)".
            return String.format(Locale.getDefault(), "%s: %s (%s)",
                    message.getUser().getName(), text, createdAt);
        };
    }

    protected void loadMessages() {
        // The Handler is bound to the looper of the thread calling loadMessages, so the body runs
        // one second later on that thread.
        new Handler().postDelayed(() -> {
            ArrayList<Message> messages = queryMessageDate();
            // A null or empty result adds nothing to the adapter.
            if(null==messages || messages.size()==0) return;
            messagesAdapter.addToEnd(messages, false);
        }, 1000);
    }

    private ArrayList<Message> queryMessageDate(){
        return new ArrayList<>();
    }
}

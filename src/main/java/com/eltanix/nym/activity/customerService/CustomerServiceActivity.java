/*
 * Customer-service chat screen built on the base chat activity. onCreate inflates the layout,
 * builds the adapter with the base class's image loader, wires the input box to this activity,
 * makes the status bar translucent, attaches the keyboard helper and requests a greeting from the
 * server. A submitted text is shown right away as the user's message and also posted to the
 * server. Each server reply, whether the greeting or an answer, becomes a message from a fixed
 * support user and is inserted after a random short delay. The keyboard helper is released in
 * onDestroy.
 */
package com.eltanix.nym.activity.customerService;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eltanix.nym.R;
import com.eltanix.nym.bean.Message;
import com.eltanix.nym.bean.MessageUser;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.utils.AppUtils;
import com.eltanix.nym.utils.AutoFitKeyBoardUtil;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.MessagesFixtures;
import com.eltanix.nym.utils.StatusBarUtil;
import com.eltanix.nym.utils.UserUtils;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.xutils.http.RequestParams;

public class CustomerServiceActivity extends BaseCustomerServiceActivity
        implements MessageInput.InputListener,
        MessageInput.AttachmentsListener,
        MessageInput.TypingListener {

    private MessagesList messagesList;
    private String avatarUrl = "http://images.service.example/customer_serivce_avataer_vip.png";

    /**
     * Static launcher so callers only need a Context to open this screen.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    protected void setWitheWindowColor() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_default_messages);
        TextView titleTv = findViewById(R.id.title_tv);
        // Only VIP users get a changed title; everyone else keeps the title from the layout.
        if (UserUtils.isVip()) titleTv.setText("VIP客服");

        messagesList = findViewById(R.id.messagesList);
        // Must come after the list view is looked up and after super.onCreate has created
        // imageLoader, both of which initAdapter uses.
        initAdapter();

        MessageInput input = findViewById(R.id.input);
        input.setInputListener(this);
        input.setTypingListener(this);
        input.setAttachmentsListener(this);

        setWitheWindowColor();
        // The translucent status flag exists only from KitKat on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        AutoFitKeyBoardUtil.getInstance().assistActivity(this);
        firstMessage();
    }


    @Override
    public boolean onSubmit(CharSequence input) {
        // The user's text is shown before the network call starts; addToStart with true puts it at
        // the newest position and scrolls there.
        Message textMessage = MessagesFixtures.getTextMessage(input.toString());
        Log.e("text_message_input", JSON.toJSONString(textMessage));
        messagesAdapter.addToStart(
                textMessage, true);
        sendMessage(input.toString());
        // Returning true tells MessageInput the text was accepted, so it clears the field.
        return true;
    }

    @Override
    public void onAddAttachments() {
    }

    private void initAdapter() {
        messagesAdapter = new MessagesListAdapter<>(senderId, imageLoader);
        // Selection callbacks go to onSelectionChanged in the base class, which copies the text;
        // load-more callbacks go to its onLoadMore.
        messagesAdapter.enableSelectionMode(this);
        messagesAdapter.setLoadMoreListener(this);
        // Tapping an avatar shows the author's name in a toast.
        messagesAdapter.registerViewClickListener(R.id.messageUserAvatar,
                new MessagesListAdapter.OnMessageViewClickListener<Message>() {
                    @Override
                    public void onMessageViewClick(View view, Message message) {
                        AppUtils.showToast(CustomerServiceActivity.this, message.getUser().getName(), false);
                    }
                });

        messagesList.setAdapter(messagesAdapter);
    }

    @Override
    public void onStartTyping() {
        Log.v("Typing listener", getString(R.string.start_typing_status));
    }

    @Override
    public void onStopTyping() {
        Log.v("Typing listener", getString(R.string.stop_typing_status));
    }

    public void closePage(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard helper is a singleton holding this activity, so it is released when the
        // activity is destroyed.
        AutoFitKeyBoardUtil.getInstance().onDestory();
    }

    private void sendMessage(String sendContent) {
        // Sends the user id, the text, the VIP flag and the app package name; the raw response
        // body is shown unchanged as the support reply text.
        RequestParams request = new RequestParams("https://www.service.example//customer/api/v1/send");
        request.addBodyParameter("userId", UserUtils.getUserId());
        request.addBodyParameter("sendContent", sendContent);
        request.addBodyParameter("vip", UserUtils.isVip());
        request.addBodyParameter("packageName", AppUtils.getPackageName(this));
        HttpUtil.get(this, request, new HttpListener() {
            @Override
            public void onSuccess(String json) {
                // The author id "1" differs from senderId "0", so the adapter shows the reply as
                // incoming.
                MessageUser messageUser = new MessageUser("1", "在线客服", CustomerServiceActivity.this.avatarUrl, true);
                // The message id is the low 64 bits of a random UUID written in decimal, and it
                // may be negative, e.g. "-4721".
                Message message = new Message(Long.toString(UUID.randomUUID().getLeastSignificantBits()), messageUser, json, new Date());
                postAnswer(message);
            }
        });
    }

    /**
     * Asks the server for the opening message for this user and VIP level, then shows it through
     * the same delayed path as answers.
     */
    private void firstMessage() {
        RequestParams request = new RequestParams("https://www.service.example//customer/api/v1/first");
        request.addBodyParameter("userId", UserUtils.getUserId());
        request.addBodyParameter("vip", UserUtils.isVip());
        HttpUtil.get(this, request, new HttpListener() {
            @Override
            public void onSuccess(String json) {
                MessageUser messageUser = new MessageUser("1", "在线客服", CustomerServiceActivity.this.avatarUrl, true);
                Message message = new Message(Long.toString(UUID.randomUUID().getLeastSignificantBits()), messageUser, json, new Date());
                postAnswer(message);
            }
        });
    }

    private void postAnswer(final Message message) {
        // nextInt(3) returns 0 to 2, so delay is 1 to 3 and the reply appears after 500, 1000 or
        // 1500 ms.
        final int delay = (new Random().nextInt(3) + 1);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messagesAdapter.addToStart(
                        message, true);
            }
        }, delay * 500);
    }
}

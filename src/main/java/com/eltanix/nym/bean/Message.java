/*
 * Text message record for the customer-service chat UI: the IMessage getters return the four
 * constructor values unchanged, and getUser is narrowed to MessageUser.
 */
package com.eltanix.nym.bean;

import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.Date;

/**
 * 客服聊天的一条文本消息
 */
public class Message implements IMessage {

    private String id;
    private MessageUser user;
    private String text;
    private Date createdAt;

    public Message(String id, MessageUser user, String text, Date createdAt) {
        this.id = id;
        this.user = user;
        this.text = text;
        // Stored as given, so null or a shared Date reaches the chat UI as is.
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public MessageUser getUser() {
        return user;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }
}

/*
 * Sender record for chat messages. The chat library reads id, name and avatar through the IUser
 * getters, each returning its constructor value unchanged.
 */
package com.eltanix.nym.bean;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * 聊天消息的发送方
 */
public class MessageUser implements IUser {

    private String id;
    private String name;
    private String avatar;
    private boolean online;

    public MessageUser(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        // Returned as given, so a null or empty avatar reaches the chat UI as is.
        return avatar;
    }
}

/*
 * Builds chat messages typed by the local user.
 */
package com.eltanix.nym.utils;

import com.eltanix.nym.bean.Message;
import com.eltanix.nym.bean.MessageUser;

import java.util.Date;
import java.util.UUID;

/**
 * 客服聊天消息构造
 */
public class MessagesFixtures {

    /**
     * 用户自己发送的文本消息（senderId "0"，当前时间）
     */
    public static Message getTextMessage(String text) {
        MessageUser user = new MessageUser("0", "我", null, true);
        // The id is the low 64 bits of a random UUID written in decimal, so it may start with a
        // minus sign.
        return new Message(Long.toString(UUID.randomUUID().getLeastSignificantBits()), user, text, new Date());
    }
}

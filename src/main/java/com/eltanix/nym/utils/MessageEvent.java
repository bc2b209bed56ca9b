/*
 * Carries one MessageType. newInstance sets it and nothing changes it afterwards, so an event's
 * type is fixed once it is created.
 */
package com.eltanix.nym.utils;

/**
 * EventBus消息实体
 */
public class MessageEvent {

    private MessageType type;

    public static MessageEvent newInstance(MessageType type) {
        MessageEvent event = new MessageEvent();
        event.type = type;
        return event;
    }

    public MessageType getType() {
        return type;
    }
}

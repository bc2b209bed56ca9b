/*
 * Five tags that MessageEvent.newInstance takes to say what an event is about.
 */
package com.eltanix.nym.utils;

/**
 * EventBus消息类型
 */
public enum MessageType {
    DATA_UPDATE,
    LOCATE_PAGE,
    PERMISSION_READ_CONTACT,
    PERMISSION_READ_LOCATE,
    USER_LOGIN_SUCCEED
}

/*
 * Stand-in for ChatKit's (com.stfalcon.chatkit) message model: what the chat list needs of a message.
 */
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {

    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}

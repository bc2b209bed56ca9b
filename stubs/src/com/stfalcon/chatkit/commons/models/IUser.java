/*
 * Stand-in for ChatKit's (com.stfalcon.chatkit) user model: what the chat list needs of a sender.
 */
package com.stfalcon.chatkit.commons.models;

public interface IUser {

    String getId();

    String getName();

    String getAvatar();
}

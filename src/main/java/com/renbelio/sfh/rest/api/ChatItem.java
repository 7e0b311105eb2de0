/*
 * Data holder for one chat message with its sender and time.
 */
package com.renbelio.sfh.rest.api;

public class ChatItem {
    public String chatId;
    public int userId;
    public String user;
    public String time;
    public String message;
}

/*
 * Wraps one chat item in a private field, set by the constructor and read back through getmItem.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.ChatItem;

public class SendChatMessageEvent {
    private ChatItem mItem;

    public SendChatMessageEvent(ChatItem item) {
        mItem = item;
    }

    public ChatItem getmItem() {
        return mItem;
    }
}

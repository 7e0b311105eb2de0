/*
 * Carries the ChatItem for a newly requested chat, read through getmItem.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.ChatItem;

public class NewChatRequestedEvent {

    private ChatItem mItem;

    public NewChatRequestedEvent(ChatItem item) {
        mItem = item;
    }

    public ChatItem getmItem() {
        return mItem;
    }
}

/*
 * Bundles an NFC Tag with a read-or-write choice, the content to write, and the MainActivity that
 * handles it.
 */
package com.renbelio.sfh.rest.event;

import android.nfc.Tag;

import com.renbelio.sfh.MainActivity;

public class NfcIntentEvent {

    public Tag tag;
    /**
     * The default true is always overwritten by the constructor argument.
     */
    public boolean bRead = true;
    public String writeContent;
    public MainActivity mainActivity;

    public NfcIntentEvent(Tag tag, boolean read, String content, MainActivity activity) {
        this.tag = tag;
        bRead = read;
        writeContent = content;
        mainActivity = activity;
    }
}

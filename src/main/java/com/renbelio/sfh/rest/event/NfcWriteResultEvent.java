/*
 * Reports the result of an NFC write as a message string.
 */
package com.renbelio.sfh.rest.event;

public class NfcWriteResultEvent {

    public String resultMessage;

    public NfcWriteResultEvent(String result) {
        resultMessage = result;
    }
}

package com.renbelio.sfh.rest.event;

/**
 * Carries a message to show the user as a toast.
 */
public class ToastEvent {
    /**
     * Public, so subscribers read it directly; set once by the constructor.
     */
    public String mMessage;

    public ToastEvent(String message) {
        mMessage = message;
    }
}

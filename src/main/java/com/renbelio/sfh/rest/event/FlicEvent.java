/*
 * Describes a button press by its kind, one of the three constants 0 to 2, and the id string of
 * the button.
 */
package com.renbelio.sfh.rest.event;

public class FlicEvent {

    public final static int FLIC_EVENT_HOLD = 0;
    public final static int FLIC_EVENT_DOUBLE = 1;
    public final static int FLIC_EVENT_SINGLE = 2;
    public int Kind;
    public String Id;

    public FlicEvent(int kind, String id) {
        Kind = kind;
        Id = id;
    }

}

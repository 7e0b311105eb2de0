/*
 * Requests one location by alphanumeric id, with flags for changing or initialising and an
 * optional originating Event.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Event;

public class LocationLoadEvent {

    private String locationAlphaNumId;
    public boolean bChangingLocation;
    public boolean bInitLocation;
    public Event requestedByEvent;

    /**
     * Sets bInitLocation to false and leaves requestedByEvent null.
     */
    public LocationLoadEvent(String id, boolean bChange) {
        locationAlphaNumId = id;
        bChangingLocation = bChange;
        bInitLocation = false;
    }

    /**
     * This is the only constructor that records the originating Event; bInitLocation is still
     * false.
     */
    public LocationLoadEvent(String id, boolean bChange, Event event) {
        locationAlphaNumId = id;
        bChangingLocation = bChange;
        bInitLocation = false;
        requestedByEvent = event;
    }

    /**
     * This is the only constructor that can set bInitLocation to true; requestedByEvent stays
     * null.
     */
    public LocationLoadEvent(String id, boolean bChange, boolean bInit) {
        locationAlphaNumId = id;
        bChangingLocation = bChange;
        bInitLocation = bInit;
    }

    public String GetLocationAlphaNumId() {
        return locationAlphaNumId;
    }

}

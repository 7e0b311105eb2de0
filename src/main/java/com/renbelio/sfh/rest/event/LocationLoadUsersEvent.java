/*
 * Requests the users of a location and carries UI instructions through to the reply: whether to
 * inflate the list, and a change-to string.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Event;
import com.renbelio.sfh.rest.api.LocationStatus;

public class LocationLoadUsersEvent {

    private String locationAlphaNumId;

    /**
     * These two fields are package-private, so code outside the package reads them only through
     * the getters below.
     */
    boolean bInflateListOnReturn = false;
    String sChangeToOnReturn;
    public Event requestedByEvent;

    public LocationLoadUsersEvent(String id, boolean bInflate, String sChangeTo) {
        locationAlphaNumId = id;
        bInflateListOnReturn = bInflate;
        sChangeToOnReturn = sChangeTo;
    }

    /**
     * A null location turns into an empty id instead of throwing, and the other values go through
     * the three-argument constructor before the Event is stored.
     */
    public LocationLoadUsersEvent(LocationStatus location, boolean bInflate, String sChangeTo, Event event) {
        this(location == null ? "" : location.alphaNumId, bInflate, sChangeTo);
        requestedByEvent = event;
    }

    public String GetLocationAlphaNumId() {
        return locationAlphaNumId;
    }

    public boolean GetInflateListOnReturn() {
        return bInflateListOnReturn;
    }

    public String GetChangeToOnReturn() {
        return sChangeToOnReturn;
    }

}

/*
 * Requests the offstandards of one location, identified by alphanumeric id.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.LocationStatus;

public class OffstandardsLoadEvent {

    private String locationAlphaNumId;

    /**
     * A null location turns into an empty id instead of throwing.
     */
    public OffstandardsLoadEvent(LocationStatus location) {
        this(location == null ? "" : location.alphaNumId);
    }

    public OffstandardsLoadEvent(String id) {
        locationAlphaNumId = id;
    }

    public String GetLocationAlphaNumId() {
        return locationAlphaNumId;
    }

}

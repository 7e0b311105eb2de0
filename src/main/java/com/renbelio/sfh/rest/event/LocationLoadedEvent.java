/*
 * Delivers a loaded LocationStatus, and keeps the change and init flags and the originating Event
 * from the request.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Event;
import com.renbelio.sfh.rest.api.LocationStatus;

public class LocationLoadedEvent {

    private LocationStatus mLocation;
    public boolean bChangingLocation;
    public boolean bInitLocation;
    public Event requestedByEvent;

    /**
     * Sets bInitLocation to false and leaves requestedByEvent null, so it is meant for replies
     * that have no originating Event.
     */
    public LocationLoadedEvent(LocationStatus location, boolean bChange) {
        mLocation = location;
        bChangingLocation = bChange;
        bInitLocation = false;
    }

    /**
     * Copies all the request context, so subscribers can tell which request this location answers.
     */
    public LocationLoadedEvent(LocationStatus location, boolean bChange, boolean bInit, Event event) {
        mLocation = location;
        bChangingLocation = bChange;
        bInitLocation = bInit;
        requestedByEvent = event;
    }

    public LocationStatus GetLocation() {
        return mLocation;
    }

}

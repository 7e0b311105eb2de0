/*
 * Carries a LocationStatus after a load, together with public flags for whether the location is
 * being changed or initialised.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.LocationStatus;

public class AfterLocationLoadedEvent {

    private LocationStatus mLocation;
    public boolean bChangingLocation;
    public boolean bInitLocation;

    /**
     * Leaves bInitLocation false, so this constructor cannot mark an initial load.
     */
    public AfterLocationLoadedEvent(LocationStatus location, boolean bChange) {
        mLocation = location;
        bChangingLocation = bChange;
        bInitLocation = false;
    }

    /**
     * Copies all three values as given, so callers that need the initialisation flag use this
     * overload.
     */
    public AfterLocationLoadedEvent(LocationStatus location, boolean bChange, boolean bInit) {
        mLocation = location;
        bChangingLocation = bChange;
        bInitLocation = bInit;
    }

    public LocationStatus GetLocation() {
        return mLocation;
    }

}

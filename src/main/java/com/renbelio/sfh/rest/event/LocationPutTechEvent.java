/*
 * Wraps a LocationTech in the public data field for a put request.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.LocationTech;

public class LocationPutTechEvent {

    public LocationTech data;

    public LocationPutTechEvent(LocationTech tech) {
        data = tech;
    }

}

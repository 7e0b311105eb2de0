/*
 * Delivers the loaded list of Location objects, read through GetLocations.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Location;

import java.util.List;

public class LocationsLoadedEvent {

    private List<Location> mLocations;

    public LocationsLoadedEvent(List<Location> locations) {
        mLocations = locations;
    }

    public List<Location> GetLocations() {
        return mLocations;
    }
}

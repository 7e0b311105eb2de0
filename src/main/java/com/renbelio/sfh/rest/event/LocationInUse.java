/*
 * Carries a single message string about a location that is already in use.
 */
package com.renbelio.sfh.rest.event;

public class LocationInUse {

    public String sMessage;

    public LocationInUse(String sMsg) {
        sMessage = sMsg;
    }

}

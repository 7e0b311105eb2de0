/*
 * Carries a location identifier and a MAC address string in public fields, both set by the
 * constructor.
 */
package com.renbelio.sfh.rest.event;

public class UseLocation {
    public String sLocationALphaNumId;
    public String sMacAddress;
    public UseLocation(String sLocationALphaNumId,String sMacAddress){
        this.sLocationALphaNumId = sLocationALphaNumId;
        this.sMacAddress = sMacAddress;
    }
}

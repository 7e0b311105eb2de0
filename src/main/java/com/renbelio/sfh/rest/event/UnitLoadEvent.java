/*
 * Holds one unit identifier privately, fixed after construction because no setter exists, and read
 * through GetUnitAlphaNumId.
 */
package com.renbelio.sfh.rest.event;

public class UnitLoadEvent {
    private String unitAlphaNumId;

    public UnitLoadEvent(String unitAlphaNumId) {
        this.unitAlphaNumId = unitAlphaNumId;
    }

    public String GetUnitAlphaNumId() {
        return unitAlphaNumId;
    }
}

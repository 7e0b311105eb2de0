/*
 * Holds one workorder identifier in a private field with no setter, returned unchanged by
 * GetWorkorderAlphaNumId.
 */
package com.renbelio.sfh.rest.event;

public class WorkorderLoadEvent {
    private String workorderAlphaNumId;

    public WorkorderLoadEvent(String workorderAlphaNumId) {
        this.workorderAlphaNumId = workorderAlphaNumId;
    }

    public String GetWorkorderAlphaNumId() {
        return workorderAlphaNumId;
    }
}

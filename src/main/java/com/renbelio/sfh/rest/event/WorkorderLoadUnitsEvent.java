/*
 * Combines a private workorder identifier with the current operation's identifier and index, which
 * stay public and mutable after construction.
 */
package com.renbelio.sfh.rest.event;

public class WorkorderLoadUnitsEvent {

    public String currentOperationAlphaNumId;
    /**
     * Stored as given, because the constructor performs no range check.
     */
    public int currentOperationIndex;

    private String workorderAlphaNumId;

    public WorkorderLoadUnitsEvent(String workorderAlphaNumId, String currentOperationAlphaNumId, int currentOperationIndex) {
        this.workorderAlphaNumId = workorderAlphaNumId;
        this.currentOperationAlphaNumId = currentOperationAlphaNumId;
        this.currentOperationIndex = currentOperationIndex;
    }

    public String GetWorkorderAlphaNumId() {
        return workorderAlphaNumId;
    }
}

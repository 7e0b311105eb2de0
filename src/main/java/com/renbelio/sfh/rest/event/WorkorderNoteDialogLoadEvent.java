/*
 * Holds one workorder identifier privately with no setter. GetWorkorderAlphaNumId returns the
 * value passed to the constructor.
 */
package com.renbelio.sfh.rest.event;

public class WorkorderNoteDialogLoadEvent {
    private String workorderAlphaNumId;

    public WorkorderNoteDialogLoadEvent(String workorderAlphaNumId) {
        this.workorderAlphaNumId = workorderAlphaNumId;
    }

    public String GetWorkorderAlphaNumId() {
        return workorderAlphaNumId;
    }
}

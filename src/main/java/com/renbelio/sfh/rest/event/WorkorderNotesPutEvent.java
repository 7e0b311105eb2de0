/*
 * Pairs a workorder identifier with a notes string. Both are private and fixed after construction,
 * since no setters exist.
 */
package com.renbelio.sfh.rest.event;

public class WorkorderNotesPutEvent {
    private String workorderAlphaNumId;
    private String workorderTabletEditableNotes;

    public WorkorderNotesPutEvent(String workorderAlphaNumId, String workorderTabletEditableNotes) {
        this.workorderAlphaNumId = workorderAlphaNumId;
        this.workorderTabletEditableNotes = workorderTabletEditableNotes;
    }

    public String GetWorkorderAlphaNumId() {
        return workorderAlphaNumId;
    }

    /**
     * Returns the workorderTabletEditableNotes field under a shorter getter name.
     */
    public String GetWorkorderNotes() {
        return workorderTabletEditableNotes;
    }
}

/*
 * Wraps one Workorder in a private field, set only by the constructor and returned by
 * getWorkorder.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Workorder;

public class WorkorderNoteDialogLoadedEvent {
    public WorkorderNoteDialogLoadedEvent(Workorder workorder) {
        mWorkorder = workorder;
    }

    private Workorder mWorkorder;

    public Workorder getWorkorder() {
        return mWorkorder;
    }
}

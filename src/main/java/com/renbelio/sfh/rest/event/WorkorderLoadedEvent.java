/*
 * Wraps one Workorder in a private field, set by the constructor and read through getWorkorder.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Workorder;

public class WorkorderLoadedEvent {
    public WorkorderLoadedEvent(Workorder workorder) {
        mWorkorder = workorder;
    }

    private Workorder mWorkorder;

    public Workorder getWorkorder() {
        return mWorkorder;
    }
}

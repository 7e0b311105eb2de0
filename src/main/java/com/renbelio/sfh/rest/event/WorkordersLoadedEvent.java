/*
 * Wraps a workorder list in a private field assigned by the constructor. getWorkorders returns
 * that same reference, so callers share it.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Workorder;

import java.util.List;

public class WorkordersLoadedEvent {
    public WorkordersLoadedEvent(List<Workorder> workorders) {
        mWorkorders = workorders;
    }

    private List<Workorder> mWorkorders;

    public List<Workorder> getWorkorders() {
        return mWorkorders;
    }
}

/*
 * Wraps a unit list in a private field. GetUnits returns that same reference, not a copy.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Unit;

import java.util.List;

public class WorkorderUnitsLoadedEvent {
    public WorkorderUnitsLoadedEvent(List<Unit> units) {
        mUnits = units;
    }

    private List<Unit> mUnits;

    public List<Unit> GetUnits() {
        return mUnits;
    }
}

/*
 * Wraps a single Unit in a private field, readable only through getUnit.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Unit;

public class UnitLoadedEvent {
    private Unit _unit;

    public UnitLoadedEvent(Unit unit) {
        _unit = unit;
    }

    public Unit getUnit() {
        return _unit;
    }

}

/*
 * Delivers the loaded list of Offstandard objects to subscribers through getOffstandards.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Offstandard;

import java.util.List;

public class OffstandardsLoadedEvent {

    private List<Offstandard> mOffstandards;

    public OffstandardsLoadedEvent(List<Offstandard> offstandards) {
        mOffstandards = offstandards;
    }

    public List<Offstandard> getOffstandards() {
        return mOffstandards;
    }
}

/*
 * Delivers offstandard contracts and echoes the TeamLeaderId from the request.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.OffstandardContract;

import java.util.List;

public class OffstandardContractsLoadedEvent {

    private List<OffstandardContract> mOffstandards;
    public String TeamLeaderId;

    /**
     * The team leader id is stored next to the list, so a subscriber can match the reply to its
     * request.
     */
    public OffstandardContractsLoadedEvent(List<OffstandardContract> offstandards, String tid) {
        mOffstandards = offstandards;
        TeamLeaderId = tid;
    }

    public List<OffstandardContract> getOffstandardContracts() {
        return mOffstandards;
    }
}

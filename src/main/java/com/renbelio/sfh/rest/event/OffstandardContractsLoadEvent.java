/*
 * Requests offstandard contracts for the given team leader id.
 */
package com.renbelio.sfh.rest.event;

public class OffstandardContractsLoadEvent {

    public String TeamLeaderId;

    public OffstandardContractsLoadEvent(String tid) {
        TeamLeaderId = tid;
    }
}

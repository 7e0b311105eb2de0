/*
 * Name and alphaNumId pair for one off-standard contract, delivered in
 * OffstandardContractsLoadedEvent.
 */
package com.renbelio.sfh.rest.api;

public class OffstandardContract {
    public String name;
    public String alphaNumId;

}

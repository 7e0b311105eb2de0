/*
 * Groups location, user and unit identifiers as public mutable fields. TransactionsLoadEvent and
 * TransactionsLoadedEvent each hold one.
 */
package com.renbelio.sfh.rest.event;

public class TransactionsRequest {
    public String locationId;
    public String userId;
    public String unitId;

    public TransactionsRequest(String locationId, String userId, String unitId) {
        this.locationId = locationId;
        this.userId = userId;
        this.unitId = unitId;
    }
}

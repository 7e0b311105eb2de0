/*
 * Wraps a final TransactionsRequest. Both getters read through it, so a null request makes them
 * throw NullPointerException.
 */
package com.renbelio.sfh.rest.event;

public class TransactionsLoadEvent {
    public final TransactionsRequest request;

    public TransactionsLoadEvent(TransactionsRequest request) {
        this.request = request;
    }

    public String getLocationId() {
        return request.locationId;
    }

    public String getUserId() {
        return request.userId;
    }
}

/*
 * Keeps a transaction list and a TransactionsRequest together in two final fields, both assigned
 * once by the constructor and never reassigned.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Transaction;

import java.util.List;

public class TransactionsLoadedEvent {
    public final List<Transaction> transactions;
    public final TransactionsRequest request;

    public TransactionsLoadedEvent(List<Transaction> transactions, TransactionsRequest request) {
        this.transactions = transactions;
        this.request = request;
    }

}

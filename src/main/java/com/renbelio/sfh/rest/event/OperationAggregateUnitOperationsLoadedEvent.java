/*
 * Pairs a list of operation aggregates with a QC flag. The constructor stores the given list
 * reference itself rather than a copy, and the parameter bQc lands in the field bForQc.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.OperationAggregate;

import java.util.List;

public class OperationAggregateUnitOperationsLoadedEvent {
    public List<OperationAggregate> mOperations;
    public boolean bForQc;

    public OperationAggregateUnitOperationsLoadedEvent(List<OperationAggregate> operations, boolean bQc) {
        this.mOperations = operations;
        this.bForQc = bQc;
    }
}

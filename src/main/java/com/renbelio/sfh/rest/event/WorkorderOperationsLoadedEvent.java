/*
 * Holds an operation list and an optional filter identifier. GetFilteredOperation picks the first
 * operation whose operationAlphaNumId equals the filter.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Operation;

import java.util.List;

public class WorkorderOperationsLoadedEvent {
    public WorkorderOperationsLoadedEvent(List<Operation> operations, String operationFilter) {
        mOperations = operations;
        mOperationFilter = operationFilter;
    }

    private List<Operation> mOperations;
    private String mOperationFilter;

    public List<Operation> GetOperations() {
        return mOperations;
    }

    /**
     * Returns null when either field is null or nothing matches. For filter "B" and operation IDs
     * "A", "B", "B", it returns the first "B", and the match is case-sensitive.
     */
    public Operation GetFilteredOperation() {
        if (mOperationFilter != null && mOperations != null) {
            for (Operation operation : mOperations) {
                if (mOperationFilter.equals(operation.operationAlphaNumId)) {
                    return operation;
                }
            }
        }

        return null;
    }
}

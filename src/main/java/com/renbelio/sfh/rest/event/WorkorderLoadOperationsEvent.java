/*
 * Carries a workorder identifier and an optional operation filter. Both are private and readable
 * only through their getters.
 */
package com.renbelio.sfh.rest.event;

public class WorkorderLoadOperationsEvent {
    private String workorderAlphaNumId;
    private String operationFilter;

    /**
     * Leaves operationFilter null, so GetOperationFilter returns null for events built this way.
     */
    public WorkorderLoadOperationsEvent(String workorderAlphaNumId) {
        this.workorderAlphaNumId = workorderAlphaNumId;
    }

    public WorkorderLoadOperationsEvent(String workorderAlphaNumId, String operationFilter) {
        this.workorderAlphaNumId = workorderAlphaNumId;
        this.operationFilter = operationFilter;
    }

    public String GetWorkorderAlphaNumId() {
        return workorderAlphaNumId;
    }

    public String GetOperationFilter() {
        return operationFilter;
    }
}

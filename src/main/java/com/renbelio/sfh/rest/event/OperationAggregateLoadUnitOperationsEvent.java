/*
 * Carries a workorder, unit and location identifier together with a QC flag, all assigned by the
 * single constructor.
 */
package com.renbelio.sfh.rest.event;

public class OperationAggregateLoadUnitOperationsEvent {
    public String WorkorderAlphaNumId;
    public String UnitAlphaNumId;
    public String LocationAlphaNumId;
    /**
     * Passed through unchanged; nothing in this class reads or checks it.
     */
    public boolean bForQc;

    public OperationAggregateLoadUnitOperationsEvent(
            String WorkorderAlphaNumId,
            String UnitAlphaNumId,
            String LocationAlphaNumId,
            boolean bForQc) {
        this.WorkorderAlphaNumId = WorkorderAlphaNumId;
        this.UnitAlphaNumId = UnitAlphaNumId;
        this.LocationAlphaNumId = LocationAlphaNumId;
        this.bForQc = bForQc;
    }
}

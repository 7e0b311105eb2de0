/*
 * Pairs a user's alphaNumId with the faults recorded for that user under one QC code.
 */
package com.renbelio.sfh.rest.api;

public class QcReportOperationFaultUser {
    public String UserAlphaNumId;
    public int NoFaults;

    public QcReportOperationFaultUser(String parUserAlphaNumId, int parNoFaults) {
        UserAlphaNumId = parUserAlphaNumId;
        NoFaults = parNoFaults;
    }
}

/*
 * A report row for one QC code's faults and reinspections; the constructor starts users empty so
 * that QcReportOperation can append per-user counts.
 */
package com.renbelio.sfh.rest.api;

import java.util.ArrayList;
import java.util.List;

public class QcReportOperationFault {

    public String QcCodeAlphaNumId;
    public int NoFaults;
    public int NoReinspects;
    List<QcReportOperationFaultUser> users;

    public QcReportOperationFault(String parQcCodeAlphaNumId, int parNoFaults, int parNoReinspections) {
        NoReinspects = parNoReinspections;
        QcCodeAlphaNumId = parQcCodeAlphaNumId;
        NoFaults = parNoFaults;
        users = new ArrayList<>();
    }
}

/*
 * Builds a report entry for one operation from an OperationAggregate's fault list. It copies each
 * fault's QC code id, count and reinspections, and turns every user slot with a positive count
 * into a user entry keyed by that user's alphaNumId.
 */
package com.renbelio.sfh.rest.api;

import java.util.ArrayList;
import java.util.List;

public class QcReportOperation {

    public int index;
    public String operationAlphaNumId;
    public List<QcReportOperationFault> faults;
    public int auditCount;

    public QcReportOperation(OperationAggregate parOA, int parAuditCount) {
        index = parOA.index;
        auditCount = parAuditCount;
        operationAlphaNumId = parOA.operationAlphaNumId;
        // Passing null reads the list without creating one, so faults stays null when no
        // inspection was recorded.
        List<QcInspectionOperationFault> faultlist = parOA.getInspectionList(null);
        if (faultlist != null) {
            faults = new ArrayList<QcReportOperationFault>();
            for (int i=0; i < faultlist.size(); i++) {
                QcInspectionOperationFault currfault = faultlist.get(i);
                QcReportOperationFault reportfault= new QcReportOperationFault(currfault.QcCode.alphaNumId, currfault.NoFaults, currfault.NoReinspects);
                for (int j=0; j<currfault.UserFaults.length; j++) {
                    // Slots past the end of usersWhoProduced are skipped.
                    if ((currfault.UserFaults[j] > 0) && (j < parOA.usersWhoProduced.size())) {
                        reportfault.users.add(new QcReportOperationFaultUser(parOA.usersWhoProduced.get(j).alphaNumId, currfault.UserFaults[j]));
                    }
                }
                faults.add(reportfault);
            }
        }
    }
}

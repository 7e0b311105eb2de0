/*
 * One QC code's fault count for an operation, with 50 per-user counts indexed by the user's
 * position in usersWhoProduced; a user index outside 0 to 49 leaves every slot zero.
 */
package com.renbelio.sfh.rest.api;

public class QcInspectionOperationFault {

    public QcCode QcCode;
    public int NoFaults;
    public int[] UserFaults = new int[50];
    public int NoReinspects;

    public QcInspectionOperationFault(QcCode parCode, int parNoFaults, int parUserId, int parNoReinspects) {
        QcCode = parCode;
        NoFaults = parNoFaults;
        UserFaults = new int[50];
        NoReinspects = parNoReinspects;
        if ((parUserId >=0) && (parUserId < UserFaults.length)) {
            UserFaults[parUserId] = parNoFaults;
        }
    }
}

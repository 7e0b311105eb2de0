/*
 * Holds one operation's production totals for a workorder or unit, as read from the server, plus a
 * QC fault list built up on the device. getInspectionList adopts the list it is given while none
 * is held, and AddToInspection, FaultsByCode and ClearInspectionList all work on that one list,
 * matching entries by the QC code's alphaNumId. AddToInspection caps counts against
 * totalProductionCount and, for a user index, against that user's produced, repairs and faults.
 */
package com.renbelio.sfh.rest.api;

import android.app.Activity;

import com.renbelio.sfh.R;

import java.util.ArrayList;
import java.util.List;

public class OperationAggregate {

    /**
     * Null until getInspectionList gets a non-null list; the held list is then changed in place
     * and never replaced.
     */
    private List<QcInspectionOperationFault> qcInspectionOperationFaultList;

    public OperationAggregate() {

    }

    public int quantity;
    public int workorderId;
    public String workorderAlphaNumId;
    public int unitId;
    public String unitAlphaNumId;
    public int index;
    public int operationId;
    public String operationAlphaNumId;
    public String operationName;
    public int totalProductionCount;
    public int totalWipStartCount;
    public int totalWipEndCount;
    public int totalScrapCount;
    public int totalToRepair;
    public double totalSMV;
    public double totalOffstandardSMV;
    public double totalDeviationSMV;
    public double totalOnStandardSMV;
    public double totalOnStandardDeviationSMV;
    public double totalOffstandardDeviationSMV;
    public int totalCycleTime;
    public int totalOnStandardCycleTime;
    public int totalOffStandardCycleTime;
    public int totalOnStandardProductionCount;
    public int totalOffStandardProductionCount;
    public int totalOnStandardDeviationCount;
    public int totalOffStandardDeviationCount;
    public double totalMonetaryValue;
    /**
     * Positions in this list are the user indexes used in each fault entry's UserFaults; when it
     * is null, the per-user limit is not applied.
     */
    public List<UsersWhoProducedList> usersWhoProduced;
    public List<WorkorderLogRepair> listToRepair;

    private boolean bExpanded;

    public boolean IsExpanded() {
        return bExpanded;
    }

    public void ToggleExpanded() {
        bExpanded = !bExpanded;
    }

    /**
     * Returns the held list; passing null only reads and creates nothing, so the result can still
     * be null.
     */
    public List<QcInspectionOperationFault> getInspectionList(List<QcInspectionOperationFault> parLoaded) {
        if (qcInspectionOperationFaultList == null) {
            qcInspectionOperationFaultList = parLoaded;
        }
        return qcInspectionOperationFaultList;
    }

    // parReplace - replace entry
    // nUserIndex - -1 no user index
    // return - returned strings are errors
    public String AddToInspection(QcCode parCode, int nCount, boolean parReplace, Activity parContext, int nUserIndex) {
        final int MAX_NOFAULTS = Integer.MAX_VALUE;

        List<QcInspectionOperationFault> list = getInspectionList(new ArrayList<>());

        int nTotalFaults = 0;
        QcInspectionOperationFault qcInspectionOperationFault = null;
        int nAllowedFaults = MAX_NOFAULTS;
        int nUserFaults = 0;
        int nReinspections = 0;

        // Sums faults over every code and, for an index within UserFaults, that user's faults, and
        // finds the entry for parCode; with duplicate codes the last match wins.
        for (int i = 0; i< list.size(); i++) {
            nTotalFaults += list.get(i).NoFaults;
            if ((nUserIndex >= 0) && (nUserIndex < list.get(i).UserFaults.length)) {
                nUserFaults += list.get(i).UserFaults[nUserIndex];
            }
            if (list.get(i).QcCode.alphaNumId.equals(parCode.alphaNumId)) {
                qcInspectionOperationFault = list.get(i);
            }
        }

        // An index of -1 passes this check; any index past the end of usersWhoProduced, or above
        // 30, is refused.
        if ((usersWhoProduced!= null && nUserIndex >= usersWhoProduced.size()) || (nUserIndex > 30)) {
            return "User index fault";
        }

        if ((nUserIndex >= 0) && (usersWhoProduced != null)) {
            // Example: produced 10, repairs 2 and faults 1 allow 13 faults; with 1 reinspect,
            // reinspections are 2 - 1 = 1.
            nAllowedFaults = usersWhoProduced.get(nUserIndex).produced + usersWhoProduced.get(nUserIndex).repairs + usersWhoProduced.get(nUserIndex).faults;
            nReinspections = usersWhoProduced.get(nUserIndex).repairs - usersWhoProduced.get(nUserIndex).reinspects;
        }

        // Adding checks the running totals: with 20 produced and 18 faults already recorded,
        // adding 3 gives 21 and is refused. Replacing checks nCount alone.
        if ((!parReplace && (nTotalFaults + nCount) > totalProductionCount) || (!parReplace && (nUserFaults + nCount) > nAllowedFaults) || (parReplace && nCount > totalProductionCount)){
            return parContext.getResources().getString(R.string.inspection_reporting_more_than_produced);
        }

        if (qcInspectionOperationFault != null) {
            qcInspectionOperationFault.NoReinspects = nReinspections;
            if (parReplace) {
                // replace
                if (nCount < 0) {
                    // reduce
                    return parContext.getResources().getString(R.string.inspection_reducing_below_zero);
                }
                else {
                    qcInspectionOperationFault.NoFaults = nCount;
                    if ((nUserIndex >= 0) && (nUserIndex < qcInspectionOperationFault.UserFaults.length)) {
                        // parReplace is true on this path, so the user's slot is set to nCount.
                        qcInspectionOperationFault.UserFaults[nUserIndex] = parReplace ? nCount : qcInspectionOperationFault.UserFaults[nUserIndex] + nCount;
                    }
                }
            }
            else {
                // A negative nCount removes faults, but it is refused when the count would go
                // below zero: 2 plus -3 is refused.
                if (qcInspectionOperationFault.NoFaults + nCount < 0) {
                    // reduction
                    return parContext.getResources().getString(R.string.inspection_reducing_below_zero);
                }
                else {
                    qcInspectionOperationFault.NoFaults += nCount;
                    if ((nUserIndex >= 0) && (nUserIndex < qcInspectionOperationFault.UserFaults.length)) {
                        qcInspectionOperationFault.UserFaults[nUserIndex] = parReplace ? nCount : qcInspectionOperationFault.UserFaults[nUserIndex] + nCount;
                    }
                }
            }
            // Entries that reach zero are dropped, so FaultsByCode then returns 0 through its
            // not-found path.
            if (qcInspectionOperationFault.NoFaults == 0) {
                list.remove(qcInspectionOperationFault);
            }
        }
        else {
            list.add(new QcInspectionOperationFault(parCode, nCount, nUserIndex, nReinspections));
        }

        // An empty string signals success; every other return carries an error text.
        return "";
    }

    /**
     * Returns the count of the first entry matching parCode, or 0 when there is none.
     */
    public int FaultsByCode(QcCode parCode) {
        List<QcInspectionOperationFault> list = getInspectionList(new ArrayList<>());

        for (int i = 0; i< list.size(); i++) {
            if (list.get(i).QcCode.alphaNumId.equals(parCode.alphaNumId)) {
                return list.get(i).NoFaults;
            }
        }
        return 0;
    }

    public void ClearInspectionList() {
        List<QcInspectionOperationFault> parList = getInspectionList(new ArrayList<>());
        // Empties the held list in place, so every reference to it sees the change.
        parList.clear();
    }
}

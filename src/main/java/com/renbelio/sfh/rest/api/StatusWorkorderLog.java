/*
 * Holds a workorder log status from the server and formats its progress for display. Each quantity
 * and scrap figure exists at workorder and at unit level, and IsUnitLevel picks the unit figures
 * whenever unitAlphaNumId is set. The count and UOM helpers build on GetQuantity,
 * GetTotalScrapCount and GetQuantityUOM, and the repair helpers look up listToRepair by QC code.
 */
package com.renbelio.sfh.rest.api;

import java.util.List;

public class StatusWorkorderLog {

    public String workorderAlphaNumId;
    public String unitAlphaNumId;
    public long cycleTime;
    public int produced;
    public int toRepair;
    public int toAudit;
    public int scrapped;

    public int workorderQuantity;
    public Double workorderQuantityUOM;
    public int workorderTotalScrapCount;

    public int unitQuantity;
    public Double unitQuantityUOM;
    public int unitTotalScrapCount;
    public Double producedUOM;

    public List<WorkorderLogRepair> listToRepair;

    /**
     * A null or empty unit id means the figures are for the whole workorder.
     */
    public boolean IsUnitLevel() {
        return (unitAlphaNumId != null && !unitAlphaNumId.isEmpty());
    }

    public int GetQuantity() {
        return IsUnitLevel() ? unitQuantity : workorderQuantity;
    }

    public Double GetQuantityUOM() {
        return IsUnitLevel() ? unitQuantityUOM : workorderQuantityUOM;
    }

    public int GetTotalScrapCount() {
        return IsUnitLevel() ? unitTotalScrapCount : workorderTotalScrapCount;
    }

    /**
     * Returns zero, so the UOM totals below subtract no scrap.
     */
    public Double GetTotalScrapUOM() {
        return 0.0;
    }

    /**
     * Shows produced against quantity less scrap: produced 40, quantity 100 and scrap 5 give
     * 40/95.
     */
    public String GetFormatedJobNumbers() {
        return String.format("%d/%d", produced, (GetQuantity()-GetTotalScrapCount()));
    }

    public String GetFormatedRepairNumbers() {
        if (toRepair > 0) {
            return String.format("%d", toRepair);
        }
        else {
            return "";
        }
    }

    /**
     * Returns null unless both the target and the produced UOM are set; otherwise it formats both
     * with two decimals in the default locale.
     */
    public String GetFormatedUOMNumbers() {
        if ((GetQuantityUOM() != null) && (producedUOM != null)) {
            if (producedUOM == null) producedUOM = 0.0;
            Double UOMTotal = GetQuantityUOM() - GetTotalScrapUOM();
            return String.format("%.2f/%.2f", producedUOM, UOMTotal);
        }
        else {
            return null;
        }
    }

    /**
     * With the figures above this is 100 - 5 - 40 = 55; it goes negative when more was produced
     * than planned.
     */
    public int GetRemainingOnJob() {
        return GetQuantity() - GetTotalScrapCount() - produced;
    }

    public String GetRemainingOnJobHint() {
        return String.format(" %d", GetRemainingOnJob());
    }

    /**
     * Treats a missing produced UOM as zero and stores that zero back in the field, and returns
     * null when there is no target. Example: a 12.5 target less 4.25 produced gives 8.25.
     */
    public Double GetRemainingOnJobUOM() {
        if (producedUOM == null) producedUOM = 0.0;
        if (GetQuantityUOM() == null) return null;
        return GetQuantityUOM() - GetTotalScrapUOM() - producedUOM;
    }

    public String GetRemainingOnJobUOMHint(String parUOMName) {
        Double dRemainingUOM = GetRemainingOnJobUOM();
        if (dRemainingUOM == null) return "";
        return String.format(" %.2f %s", dRemainingUOM, parUOMName);
    }

    /**
     * Returns the toRepair count of the first repair entry whose QC code matches; entries with a
     * null code are skipped, and 0 means no match or no list.
     */
    public int GetRepairsOnJob(String parCode) {
        if (listToRepair != null) {
            for (WorkorderLogRepair repair : listToRepair) {
                if (repair.qcCodeAlphaNumId != null && repair.qcCodeAlphaNumId.equals(parCode)) {
                    return repair.toRepair;
                }
            }
        }
        return 0;
    }

    public String GetRepairsOnJobHint(String parCode) {
        if (listToRepair != null) {
            for (WorkorderLogRepair repair: listToRepair) {
                if (repair.qcCodeAlphaNumId != null && repair.qcCodeAlphaNumId.equals(parCode)) {
                    return  String.format(" %d", repair.toRepair);
                }
            }
        }
        return "";
    }

    public String GetRepairsOnJobTitle(String parCode) {
        if (listToRepair != null) {
            for (WorkorderLogRepair repair: listToRepair) {
                if (repair.qcCodeAlphaNumId != null && repair.qcCodeAlphaNumId.equals(parCode)) {
                    return  repair.Name();
                }
            }
        }
        return "";
    }
}

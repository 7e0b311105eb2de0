/*
 * Plain data holder for one production transaction as the server returns it, filled field by field
 * from JSON by the transaction API call, with no behaviour of its own. Most flags and counts are
 * primitives, so a field missing from the JSON reads as false or zero. isOverTime and
 * offStandardApproved are boxed Boolean, so they stay null when absent, which lets a caller tell
 * "unknown" from false.
 */
package com.renbelio.sfh.rest.api;

public class Transaction {

    public String workorderAlphaNumId;
    public String userAlphaNumId;
    public String userFirstName;
    public String userLastName;
    public String operationAlphaNumId;
    public String operationName;
    public int productOperationIndex;
    public String workorderProductLinkId;
    public String unitAlphaNumId;
    public String workorderProductAlphaNumId;
    public String locationAlphaNumId;
    public String locationName;
    public String deviationAlphaNumId;
    public String deviationName;
    public Boolean isOverTime;
    public String offStandardAlphaNumId;
    public String statusKind;
    public String statusExtra;
    public String statusText;
    public String dateTime;
    public int operationIndex;
    public int auditCount;
    public String workorderProductName;
    public boolean isDeviation;
    public boolean isOffstandard;
    public Boolean offStandardApproved;
    public boolean offStandardRequiresApproval;
    public String offStandardName;
    public int productionCount;
    public int cycleTime;
    public double efficiency;
    public double standardTimeProduct;
    public double monetaryValueProduct;
    public boolean isOpen;
    public boolean isQc;
    public boolean isRepair;
    public boolean isPause;
    public boolean isAwaitingApproval;

}

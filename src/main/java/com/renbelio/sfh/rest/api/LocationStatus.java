/*
 * Plain data holder for one location's current state, as returned by the location lookup and
 * carried to subscribers inside LocationLoadedEvent. All fields are public, and any that are never
 * set keep Java defaults: 0, false or null.
 */
package com.renbelio.sfh.rest.api;

public class LocationStatus {
    public int id;
    public String alphaNumId;
    public String name;
    public int companyId;
    public boolean isOpen;
    public boolean isDoorSignOut;
    /**
     * Boxed, so unlike the primitive numeric fields it can hold null when no value was supplied.
     */
    public Double defaultUOM;
    public String currentUOM;
    public boolean inOffStandard;
    public String currentOffStandardName;
    public String currentOffStandardAlphaNumId;
    public boolean allowProduction;
    public boolean sharedProduction;
    public boolean allowUsers;
    public boolean allowManyUsers;
    public boolean operationSequencing;
    public boolean inProduction;
    public boolean isAwaitingApproval;
    public boolean allowQc;
    public boolean zone;
    public String currentSubRouteName;
    public String currentSubRouteAlphaNumId;
    public String currentUnitAlphaNumId;
    public String departmentName;
    public String departmentAlphaNumId;
    public String currentWorkorderName;
    public String currentWorkorderAlphaNumId;
    public String currentWorkorderProductName;
    public String currentOperationName;
    public String currentOperationAlphaNumId;
    public String currentProductOperationName;
    /**
     * Held as a float, whereas the rate and time fields in Offstandard and Operation use double.
     */
    public float currentProductOperationSMV;
    public int currentProductOperationDefaultQuantity;
    public boolean currentProductOperationIsWorkorderLevel;
    public boolean currentProductOperationIsQcControl;
    public int currentOperationIndex;
    public boolean locationShallHoldCurrentJob;
    public boolean locationShallHoldCurrentOffstandard;
    /**
     * The only nested object here; it stays null unless it is set.
     */
    public StatusWorkorderLog statusWorkorderLog;
}

/*
 * Data holder for one operation: its index, identifiers, names, notes, piece rate and standard
 * time, and whether it applies at user or workorder level.
 */
package com.renbelio.sfh.rest.api;

public class Operation {
    public int index;
    public String operationAlphaNumId;
    public String operationName;
    public String name;
    public String notes;
    public double pieceRate;
    public double standardTime;
    public boolean userLevel;
    public boolean workorderLevel;
}

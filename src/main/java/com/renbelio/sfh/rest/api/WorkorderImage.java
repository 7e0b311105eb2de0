/*
 * Public fields describing one workorder image: its operation, unit and deviation identifiers, its
 * repair flag and its URI.
 */
package com.renbelio.sfh.rest.api;

/**
 * Image that belongs to a workorder.
 */
public class WorkorderImage {
    public String workorderAlphaNumId;
    public String operationAlphaNumId;
    public int operationIndex;
    public String unitAlphaNumId;
    public String deviationAlphaNumId;
    public String deviationName;
    public boolean repaired;
    public String uri;
}

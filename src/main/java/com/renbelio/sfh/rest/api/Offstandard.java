/*
 * Data holder for one off-standard entry; requiresApproval and isOnstandard are held as Strings
 * rather than booleans, so they carry the server's text as given.
 */
package com.renbelio.sfh.rest.api;

public class Offstandard {
    public double averageRate;
    public String name;
    public String alphaNumId;
    public boolean allowProduction;
    public String requiresApproval;
    public String isOnstandard;


}

/*
 * Data holder for one location as the location API returns it in lists, including its department's
 * id, name and alphanumeric id.
 */
package com.renbelio.sfh.rest.api;

public class Location {
    public int id;
    public String name;
    public boolean allowProduction;
    public boolean allowUsers;
    public boolean allowManyUsers;
    public boolean operationSequencing;
    public String alphaNumId;
    public int departmentId;
    public String departmentName;
    public String departmentAlphaNumId;
    public boolean sharedProduction;
}

/*
 * User record exchanged with the user endpoints as JSON; numeric fields default to zero and
 * strings to null when the server omits them.
 */
package com.renbelio.sfh.rest.api;

public class User {

    public String alphaNumId;
    public String firstName;
    public String lastName;
    public double hourlyRate;
    public double averageRate;
    public String baseRateAlphaNumId;
    public String baseRateName;
    public String teamAlphaNumId;
    public int teamId;
    public String teamName;
    public String eMail;
    public String name;
    public String passWord;

    public int id;
}

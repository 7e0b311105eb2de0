/*
 * Per-user statistics holder with identity fields and two untyped lists, one for the current week
 * and one for the previous week. clear and map reuse the existing list objects, emptying or
 * refilling them, so anyone holding a list from a getter sees the new contents. The setters
 * instead swap in a different list object.
 */
package com.renbelio.sfh.rest.api;

import java.util.ArrayList;

public class UserStats {

    private String alphaNumId;
    private String firstName;
    private String lastName;

    private ArrayList<Object> currentWeek = new ArrayList<>();
    private ArrayList<Object> lastWeek = new ArrayList<>();

    public void clear() {
        alphaNumId = null;
        firstName = null;
        lastName = null;
        currentWeek.clear();
        lastWeek.clear();
    }

    /**
     * Copies the source into this instance; the list elements are shared rather than cloned, so
     * both objects then point at the same entries.
     */
    public void map(UserStats source) {
        alphaNumId = source.alphaNumId;
        firstName = source.firstName;
        lastName = source.lastName;
        currentWeek.clear();
        currentWeek.addAll(source.currentWeek);
        lastWeek.clear();
        lastWeek.addAll(source.lastWeek);
    }

    public String getAlphaNumId() {
        return alphaNumId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setAlphaNumId(String alphaNumId) {
        this.alphaNumId = alphaNumId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public ArrayList<Object> getCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(ArrayList<Object> currentWeek) {
        this.currentWeek = currentWeek;
    }

    public ArrayList<Object> getLastWeek() {
        return lastWeek;
    }

    public void setLastWeek(ArrayList<Object> lastWeek) {
        this.lastWeek = lastWeek;
    }
}

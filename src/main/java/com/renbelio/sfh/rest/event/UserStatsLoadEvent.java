/*
 * Holds one user identifier privately, with no setter, read back through GetUserAlphaNumId.
 */
package com.renbelio.sfh.rest.event;

public class UserStatsLoadEvent {
    private String userAlphaNumId;

    public UserStatsLoadEvent(String userAlphaNumId) {
        this.userAlphaNumId = userAlphaNumId;
    }

    public String GetUserAlphaNumId() {
        return userAlphaNumId;
    }
}

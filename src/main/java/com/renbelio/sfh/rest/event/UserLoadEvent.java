/*
 * Holds one user identifier in a private field with no setter, read back through
 * GetUserAlphaNumId.
 */
package com.renbelio.sfh.rest.event;

public class UserLoadEvent {
    private String userAlphaNumId;

    public UserLoadEvent(String userAlphaNumId) {
        this.userAlphaNumId = userAlphaNumId;
    }

    public String GetUserAlphaNumId() {
        return userAlphaNumId;
    }
}

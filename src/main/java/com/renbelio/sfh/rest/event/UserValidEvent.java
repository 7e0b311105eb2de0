/*
 * Carries one user identifier in a public field set by the constructor.
 */
package com.renbelio.sfh.rest.event;

public class UserValidEvent {
    public String sUserAlphaNumId;
    public UserValidEvent(String sUserAlphaNumId){
        this.sUserAlphaNumId = sUserAlphaNumId;
    }
}

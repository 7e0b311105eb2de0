/*
 * Bundles a user identifier with a property name and a value string, all public fields set
 * together by the constructor.
 */
package com.renbelio.sfh.rest.event;

public class UserPutEvent {
    public String userAlphaNumId;
    public String property;
    public String value;
    public UserPutEvent(String userAlphaNumId, String property, String value){
        this.userAlphaNumId = userAlphaNumId;
        this.property = property;
        this.value = value;
    }
}

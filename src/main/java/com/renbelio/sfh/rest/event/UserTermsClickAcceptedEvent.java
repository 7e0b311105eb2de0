/*
 * The constructor sets only userAlphaNumId. The public user field stays null until it is assigned
 * separately.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.User;

public class UserTermsClickAcceptedEvent {
        public UserTermsClickAcceptedEvent(String UserAlphaNumId){
            userAlphaNumId = UserAlphaNumId;
        }
        public String userAlphaNumId;
        public User user;
}

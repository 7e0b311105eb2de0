/*
 * Wraps one User in a public field set by the constructor.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.User;

public class UserTermsUpdatedEvent {
    public UserTermsUpdatedEvent(User user) {
        this.user = user;
    }
    public User user;
}

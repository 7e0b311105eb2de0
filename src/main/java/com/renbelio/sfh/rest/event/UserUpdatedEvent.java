/*
 * Holds one User in a public field assigned by the constructor.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.User;

public class UserUpdatedEvent {
    public UserUpdatedEvent(User user) {
        this.user = user;
    }
    public User user;
}

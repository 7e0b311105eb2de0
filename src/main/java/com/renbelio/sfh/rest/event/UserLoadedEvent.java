/*
 * Wraps one User in a private field, set by the constructor and returned by GetUser.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.User;

public class UserLoadedEvent {
    public UserLoadedEvent(User user) {
        mUser = user;
    }

    private User mUser;

    public User GetUser() {
        return mUser;
    }
}

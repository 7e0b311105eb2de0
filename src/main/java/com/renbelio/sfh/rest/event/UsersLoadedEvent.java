/*
 * Wraps a user list in a private field. GetUsers returns the stored reference itself, not a copy.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.User;

import java.util.List;

public class UsersLoadedEvent {
    public UsersLoadedEvent(List<User> users) {
        mUsers = users;
    }

    private List<User> mUsers;

    public List<User> GetUsers() {
        return mUsers;
    }
}

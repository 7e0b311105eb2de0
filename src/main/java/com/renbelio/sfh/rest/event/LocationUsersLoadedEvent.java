/*
 * Delivers a location's user list together with the inflate flag, the change-to string and the
 * originating Event copied from the request.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Event;
import com.renbelio.sfh.rest.api.UserStatus;

import java.util.List;

public class LocationUsersLoadedEvent {

    private List<UserStatus> mUsers;
    private boolean bInflateListOnReturn = false;
    private String sChangeToOnReturn;
    public Event requestedByEvent;

    /**
     * These values are mirrored from LocationLoadUsersEvent, so the subscriber can act on the same
     * instructions once the list arrives.
     */
    public LocationUsersLoadedEvent(List<UserStatus> users, boolean bInflate, String sChangeTo, Event event) {
        mUsers = users;
        bInflateListOnReturn = bInflate;
        sChangeToOnReturn = sChangeTo;
        requestedByEvent = event;
    }

    public List<UserStatus> GetUsers() {
        return mUsers;
    }

    public boolean GetInflateListOnReturn() {
        return bInflateListOnReturn;
    }

    public String GetChangeToOnReturn() {
        return sChangeToOnReturn;
    }
}

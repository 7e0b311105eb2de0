/*
 * Tells subscribers whether the user list should be inflated after users load; the flag is fixed
 * at construction.
 */
package com.renbelio.sfh.rest.event;

public class AfterUsersLoadedEvent {

    private boolean bInflateListOnReturn = false;

    public AfterUsersLoadedEvent(boolean bInflate) {
        bInflateListOnReturn = bInflate;
    }

    public boolean GetInflateListOnReturn() {
        return bInflateListOnReturn;
    }

}

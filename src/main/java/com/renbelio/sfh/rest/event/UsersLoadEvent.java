/*
 * Holds a filter string privately, set once by the constructor and returned by getFilter.
 */
package com.renbelio.sfh.rest.event;

public class UsersLoadEvent {
    public UsersLoadEvent(String filter) {
        mFilter = filter;
    }

    private String mFilter;

    public String getFilter() {
        return mFilter;
    }
}

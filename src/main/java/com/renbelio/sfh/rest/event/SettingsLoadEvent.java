/*
 * Carries one filter string in a public field set by the constructor.
 */
package com.renbelio.sfh.rest.event;

public class SettingsLoadEvent {
    public String mFilter;

    public SettingsLoadEvent(String filter) {
        mFilter = filter;
    }
}

/*
 * Carries one URL string in a public field set by the constructor.
 */
package com.renbelio.sfh.rest.event;

public class StartBrowserEvent {
    public String mUrl;

    public StartBrowserEvent(String url) {
        mUrl = url;
    }
}

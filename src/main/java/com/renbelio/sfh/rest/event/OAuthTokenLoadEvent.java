/*
 * Marker event with no data; it requests an OAuth token.
 */
package com.renbelio.sfh.rest.event;

public class OAuthTokenLoadEvent {
    public OAuthTokenLoadEvent() {
    }
}

/*
 * Keeps the last OAuth token and the last ChangeServerEvent in static fields, so every instance
 * and every caller of the static getters shares the same values.
 */
package com.renbelio.sfh.rest.event;

import android.app.Application;

import com.renbelio.sfh.rest.api.OAuthToken;

public class OAuthTokenLoadedEvent extends Application {

    private static OAuthToken mOAuthToken;
    private static ChangeServerEvent mChangeServerEvent;

    /**
     * Writes to the static field, so constructing any instance replaces the token seen through
     * GetOAuthToken.
     */
    public OAuthTokenLoadedEvent(OAuthToken token) {
        mOAuthToken = token;
    }
    public static void ChangeServerEventLoadedEvent(ChangeServerEvent changeServerEvent) {
        mChangeServerEvent = changeServerEvent;
    }

    public static OAuthToken GetOAuthToken() {
        return mOAuthToken;
    }
    public static ChangeServerEvent GetChangeServerEvent() {
        return mChangeServerEvent;
    }

}

/*
 * Requests an OAuth token when an OAuthTokenLoadEvent arrives. The credentials come from the
 * static GetChangeServerEvent() on OAuthTokenLoadedEvent, not from the incoming event. The
 * password is decoded before the form post, and the result returns on the bus as
 * OAuthTokenLoadedEvent plus ApiSuccessEvent, or ApiErrorEvent on failure.
 */
package com.renbelio.sfh.rest.api;

import android.util.Base64;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.OAuthTokenLoadEvent;
import com.renbelio.sfh.rest.event.OAuthTokenLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OAuthTokenService {

    private Bus mBus;
    private OAuthTokenApi mApi;

    public OAuthTokenService(OAuthTokenApi api, Bus bus) {
        mApi = api;
        mBus = bus;
    }

    @Subscribe
    public void onGetToken(OAuthTokenLoadEvent event) {
        Callback<OAuthToken> callback = new Callback<OAuthToken>() {
            @Override
            public void success(OAuthToken token, Response response) {

                // The token event is posted before the generic success event.
                mBus.post(new OAuthTokenLoadedEvent(token));

                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                mBus.post(new ApiErrorEvent(retrofitError));
            }
        };

        // the stored password is Base64 encoded
        byte[] decodedPassword = Base64.decode(OAuthTokenLoadedEvent.GetChangeServerEvent().password, Base64.DEFAULT);
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException before any request
        // is made; new String decodes the bytes with the platform default charset.
        String password = new String(decodedPassword);

        // "password" is the OAuth grant type, selecting the resource-owner password flow that the
        // username and password fields belong to.
        mApi.SetToken("password", OAuthTokenLoadedEvent.GetChangeServerEvent().username, password, callback);
    }

}

/*
 * Carries the raw Retrofit Response from a successful call, so subscribers can inspect its status
 * or headers.
 */
package com.renbelio.sfh.rest.event;

import retrofit.client.Response;

public class ApiSuccessEvent {

    public Response mResponse;

    public ApiSuccessEvent(Response response) {
        mResponse = response;
    }

}

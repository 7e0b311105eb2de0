package com.renbelio.sfh.rest.api;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * The route is a path of several segments, sent unencoded, and the leading slash is part of the
 * annotation.
 */
public interface EventApi {
    @POST("/{route}")
    void Event(@Path(value = "route", encode = false) String route, @Body Event event, Callback<Event> cb);
}

/*
 * Retrofit calls on a caller-given route: list all locations, fetch one location's status or its
 * users by id, or PUT a LocationTech and get one back. The route is inserted unencoded, so its
 * slashes stay path separators, while the id is encoded.
 */
package com.renbelio.sfh.rest.api;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface LocationApi {
    @GET("/{route}")
    public void Locations(@Path(value = "route", encode = false) String url, Callback<List<Location>> cb);

    @GET("/{route}/{id}")
    public void Location(@Path(value = "route", encode = false) String url, @Path("id") String id, Callback<LocationStatus> cb);

    @GET("/{route}/{id}")
    public void Users(@Path(value = "route", encode = false) String url, @Path("id") String id, Callback<List<UserStatus>> cb);

    @PUT("/{route}")
    public void LocationTech(@Path(value = "route", encode = false) String url, @Body LocationTech loc, Callback<LocationTech> cb);
}

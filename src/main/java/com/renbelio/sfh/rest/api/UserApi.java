/*
 * Retrofit declarations for user calls, each asynchronous with the route spliced in unescaped.
 * They cover a filtered list query, a PUT that sets one named property to a given value through
 * query parameters, and a PUT recording that a user accepted the terms of use.
 */
package com.renbelio.sfh.rest.api;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface UserApi {

    @GET("/{route}")
    void Users(@Path(value = "route", encode = false) String route, @Query("filter") String filterName, Callback<List<User>> callback);

    @PUT("/{route}/{id}")
    void User(@Path(value = "route", encode = false) String route, @Path("id") String alphaNumId, @Query("property") String property, @Query("value") String newValue, Callback<User> callback);

    @PUT("/{route}/{id}")
    void UserAcceptedTermsOfUse(@Path(value = "route", encode = false) String route, @Path("id") String alphaNumId, Callback<User> callback);
}

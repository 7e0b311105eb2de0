/*
 * Retrofit declaration that fetches one user's statistics asynchronously, with the user id
 * appended to the unescaped route.
 */
package com.renbelio.sfh.rest.api;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface UserStatsApi {

    @GET("/{route}/{id}")
    void UserStats(@Path(value = "route", encode = false) String route, @Path("id") String userAlphaNumId, Callback<UserStats> callback);

}

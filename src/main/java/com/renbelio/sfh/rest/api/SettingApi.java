/*
 * Retrofit endpoint that fetches the settings list from the given route, filtered by the category
 * query parameter, and reports through a callback.
 */
package com.renbelio.sfh.rest.api;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SettingApi {

    @GET("/{route}")
    void Settings(
            @Path(value = "route", encode = false) String parUri,
            @Query("category") String parFilter,
            Callback<List<Setting>> callback);
}

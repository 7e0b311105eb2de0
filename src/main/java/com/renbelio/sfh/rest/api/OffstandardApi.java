/*
 * Retrofit interface for off-standard lookups. Both calls GET a caller-supplied route with encode
 * = false, so slashes in the route stay path separators instead of being escaped. Offstandards
 * adds locationId and fortablet as query parameters.
 */
package com.renbelio.sfh.rest.api;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface OffstandardApi {

    @GET("/{route}")
    void OffstandardContracts(@Path(value = "route", encode = false) String route, Callback<List<OffstandardContract>> offstandardContracts );

    @GET("/{route}")
    void Offstandards(@Path(value = "route", encode = false) String route, @Query("locationId") String locationId, @Query("fortablet") Boolean forTablet, Callback<List<Offstandard>> offstandards );
}

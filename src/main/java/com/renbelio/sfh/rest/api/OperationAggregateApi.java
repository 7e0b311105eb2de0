/*
 * Retrofit declaration that fetches operation aggregates for a workorder and unit. The route is
 * inserted unencoded, so its slashes stay path separators, and the result comes back through the
 * callback.
 */
package com.renbelio.sfh.rest.api;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface OperationAggregateApi {

    @GET("/{route}")
    void Operations(
            @Path(value = "route", encode = false) String parUri,
            @Query("workorder") String parWorkorderId,
            @Query("unit") String parUnitAlphaNumId,
            @Query("op4location") String parOp4LocationAlphaNumId,
            @Query("groupby") String parGrouping,
            Callback<List<OperationAggregate>> callback);
}

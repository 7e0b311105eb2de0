/*
 * Retrofit calls for QC code categories, for the QC codes of one category and for QC parts. Each
 * takes its full route as an unencoded path, and QcCodes appends /bycategory to it.
 */
package com.renbelio.sfh.rest.api;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface QcCodeApi {

    @GET("/{route}")
    void QcCodesCategory(
            @Path(value = "route", encode = false) String parUri,
            Callback<List<QcCodeCategory>> callback);

    @GET("/{route}/bycategory")
    void QcCodes(
            @Path(value = "route", encode = false) String parUri,
            @Query("categoryId") String categoryId,
            Callback<List<QcCode>> callback);

    @GET("/{route}")
    void QcParts(
            @Path(value = "route", encode = false) String parUri,
            Callback<List<QcPart>> callback);
}

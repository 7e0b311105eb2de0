/*
 * Retrofit declarations for work order calls, all asynchronous and each taking an unescaped route
 * prefix. The same path shape can therefore address different resources depending on the route
 * passed in.
 */
package com.renbelio.sfh.rest.api;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface WorkorderApi {

    @GET("/{route}")
    void Workorders(@Path(value = "route", encode = false) String route, @Query("fortablet") Boolean forTablet, Callback<List<Workorder>> callback);

    @GET("/{route}/{id}")
    void Workorder(@Path(value = "route", encode = false) String route, @Path("id") String workorderAlphaNumId, Callback<Workorder> callback);

    /**
     * Overloads the GET above by adding the notes string, which is sent as a query parameter on a
     * PUT to the Notes sub-path.
     */
    @PUT("/{route}/{workorderId}/Notes")
    void Workorder(@Path(value = "route", encode = false) String route, @Path("workorderId") String workorderId, @Query("notes") String notes, Callback<Workorder> callback);

    /**
     * The operation index is a primitive int, so it is always sent, as 0 when the caller has none.
     */
    @GET("/{route}/{id}/unitdata")
    void Units(@Path(value = "route", encode = false) String route, @Path("id") String workorderAlphaNumId, @Query("operation") String fixWorkorderProductOperation, @Query("operationindex") int fixOperationIndex, Callback<List<Unit>> callback);

    @GET("/{route}/{id}")
    void Unit(@Path(value = "route", encode = false) String route, @Path("id") String alphaNumId, Callback<Unit> callback);

    @GET("/{route}/{id}/operation")
    void Operations(@Path(value = "route", encode = false) String route, @Path("id") String workorderAlphaNumId, @Query("operationfilter") String pendingOperation, Callback<List<Operation>> callback);
}

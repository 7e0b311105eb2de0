/*
 * Retrofit multipart endpoints that upload an image with description, workorder, unit and event
 * parts, or a face image with description and user parts. Each reply is parsed into UploadsInfo
 * and passed to the callback.
 */
package com.renbelio.sfh.rest.api;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface FileUploadApi {

    /**
     * Part names are the form field names the server receives, so the event argument is sent as
     * qcevent.
     */
    @Multipart
    @POST("/Images/Image")
    void upload(
            @Part("file") TypedFile file,
            @Part("description") String description,
            @Part("workorder") String workorder,
            @Part("unit") String unit,
            @Part("qcevent") String event,
            Callback<UploadsInfo> cb);

    @Multipart
    @POST("/Images/Face")
    void uploadface(
            @Part("file") TypedFile file,
            @Part("description") String description,
            @Part("user") String user,
            Callback<UploadsInfo> callback);
}

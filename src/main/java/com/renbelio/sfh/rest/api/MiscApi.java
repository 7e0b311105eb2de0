/*
 * Retrofit interface with one asynchronous GET for the downloads info at a fixed path.
 */
package com.renbelio.sfh.rest.api;

import retrofit.Callback;
import retrofit.http.GET;

public interface MiscApi {

    @GET("/Downloads/Info")
    void GetAppVersion(Callback<DownloadsInfo> callback);

}

/*
 * Turns a CheckDownloadsInfoEvent from the bus into an asynchronous downloads-info request and
 * posts the outcome back: DownlodsInfoLoadedEvent then ApiSuccessEvent on success, or
 * ApiErrorEvent on failure. MessageService posts that request event whenever the server pushes
 * newVersion.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.CheckDownloadsInfoEvent;
import com.renbelio.sfh.rest.event.DownlodsInfoLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MiscService {

    private Bus mBus;

    private MiscApi mApi;
    private String mRoute;

    public MiscService(MiscApi api, Bus bus) {
        mApi = api;
        mBus = bus;
    }

    @Subscribe
    public void onGetAppVersion(CheckDownloadsInfoEvent event) {
        Callback<DownloadsInfo> callback = new Callback<DownloadsInfo>() {
            @Override
            public void success(DownloadsInfo downloadsInfo, Response response) {
                mBus.post(new DownlodsInfoLoadedEvent(downloadsInfo));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                mBus.post(new ApiErrorEvent(retrofitError));
            }
        };
        // No route is passed: the path is fixed by the annotation on MiscApi.
        mApi.GetAppVersion(callback);
    }


}

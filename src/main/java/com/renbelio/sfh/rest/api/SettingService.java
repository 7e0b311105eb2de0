/*
 * Loads settings from the server when a SettingsLoadEvent arrives on the Otto bus and answers on
 * the same bus: a SettingsLoadedEvent and then an ApiSuccessEvent on success, or an ApiErrorEvent
 * on failure.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.SettingsLoadEvent;
import com.renbelio.sfh.rest.event.SettingsLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingService  {

    private SettingApi mApi;
    private Bus mBus;
    private String mRoute;

    public SettingService(SettingApi retrofit, Bus bus) {
        mApi = retrofit;
        mBus = bus;
        mRoute = Route.API_ROOT + Route.SETTING;
    }


    /**
     * Otto calls this for each posted SettingsLoadEvent once the service is registered with the
     * bus; the request is asynchronous, so the method returns before the reply.
     */
    @Subscribe public void onGetSettings(SettingsLoadEvent event) {
        Callback<List<Setting>> responseCallback = new Callback<List<Setting>>() {

            @Override public void success(List<Setting> items, Response response) {
                mBus.post(new SettingsLoadedEvent(items));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override public void failure(RetrofitError retrofitError) {
                mBus.post(new ApiErrorEvent(retrofitError));
            }

        };

        // The event's filter is sent as the category query value.
        mApi.Settings(mRoute, event.mFilter, responseCallback);
    }
}

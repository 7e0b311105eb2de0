/*
 * Bus-driven loader for user statistics. A UserStatsLoadEvent triggers an asynchronous GET by user
 * id. The callback then posts either a UserStatsLoadedEvent followed by an ApiSuccessEvent, or
 * only an ApiErrorEvent, back on the same bus.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.UserStatsLoadEvent;
import com.renbelio.sfh.rest.event.UserStatsLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserStatsService {

    private UserStatsApi mApi;

    private String mRoute;
    private Bus mBus;

    public UserStatsService(UserStatsApi api, Bus bus) {
        mApi = api;
        mBus = bus;
        mRoute = Route.API_ROOT + Route.USERSTATS;
    }

    @Subscribe
    public void onGetUserStats(final UserStatsLoadEvent event) {
        Callback<UserStats> callback = new Callback<UserStats>() {
            @Override
            public void success(UserStats userStats, Response response) {
                mBus.post(new UserStatsLoadedEvent(userStats));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };
        // The user id is taken from the event and placed as the last path segment, after the
        // statistics route built in the constructor.
        mApi.UserStats(mRoute, event.GetUserAlphaNumId(), callback);
    }

}

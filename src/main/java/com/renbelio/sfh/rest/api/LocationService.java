/*
 * Connects the event bus to the location REST calls. Each @Subscribe handler turns a request event
 * into an asynchronous LocationApi call, with a callback that posts the result back onto the same
 * bus. On success a handler posts its own loaded event and then a generic ApiSuccessEvent carrying
 * the raw response. On failure it posts only an ApiErrorEvent. Values from the incoming event are
 * copied into final locals so the callback can pass them back, and the instance must be registered
 * on the bus for any handler to run.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.LocationLoadEvent;
import com.renbelio.sfh.rest.event.LocationLoadUsersEvent;
import com.renbelio.sfh.rest.event.LocationLoadedEvent;
import com.renbelio.sfh.rest.event.LocationPutTechEvent;
import com.renbelio.sfh.rest.event.LocationTechPostedEvent;
import com.renbelio.sfh.rest.event.LocationUsersLoadedEvent;
import com.renbelio.sfh.rest.event.LocationsLoadEvent;
import com.renbelio.sfh.rest.event.LocationsLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationService {

    private Bus mBus;

    private LocationApi mApi;
    /**
     * Base path for the single-location and all-locations lookups, built once from Route
     * constants; the user and tech calls pass their own fixed paths instead.
     */
    private String mRoute;

    public LocationService(LocationApi api, Bus bus) {
        mApi = api;
        mBus = bus;
        mRoute = Route.API_ROOT + Route.LOCATION;
    }

    /**
     * @param event LocationLoadEvent giving locationAlphaNumId
     */
    @Subscribe
    public void onGetLocation(final LocationLoadEvent event) {

        // Copied to finals because the anonymous callback runs later and can only capture
        // effectively final values; they are passed back in LocationLoadedEvent or ApiErrorEvent
        // so the receiver knows which flags the request carried.
        final boolean bChanging = event.bChangingLocation;
        final boolean bInit = event.bInitLocation;
        final Event requestedByEvent = event.requestedByEvent;

        Callback<LocationStatus> callback = new Callback<LocationStatus>() {
            @Override
            public void success(LocationStatus locationStatus, Response response) {

                // The loaded event goes out before ApiSuccessEvent, so subscribers get the data
                // before the generic success notice.
                mBus.post(new LocationLoadedEvent(locationStatus, bChanging, bInit, requestedByEvent));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Unlike the other failures here, this error carries the change and init flags, so
                // an error handler can tell which kind of location load failed.
                mBus.post(new ApiErrorEvent(retrofitError, bChanging, bInit));
            }
        };
        mApi.Location(mRoute, event.GetLocationAlphaNumId(), callback);
    }

    @Subscribe
    public void onGetLocations(LocationsLoadEvent event) {
        Callback<List<Location>> callback = new Callback<List<Location>>() {
            @Override
            public void success(List<Location> locations, Response response) {

                mBus.post(new LocationsLoadedEvent(locations));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                mBus.post(new ApiErrorEvent(retrofitError));
            }
        };
        mApi.Locations(mRoute, callback);
    }

    @Subscribe
    public void onGetLocationUsers(LocationLoadUsersEvent event) {

        // These instructions are not acted on here; they are captured and handed unchanged to
        // LocationUsersLoadedEvent for whoever handles the result.
        final boolean bInflateOnReturn = event.GetInflateListOnReturn();
        final String sChangeToOnReturn = event.GetChangeToOnReturn();
        final Event requestedByEvent = event.requestedByEvent;

        Callback<List<UserStatus>> callback = new Callback<List<UserStatus>>() {
            @Override
            public void success(List<UserStatus> userStatuses, Response response) {

                mBus.post(new LocationUsersLoadedEvent(userStatuses, bInflateOnReturn, sChangeToOnReturn, requestedByEvent));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                mBus.post(new ApiErrorEvent(retrofitError));
            }
        };
        // Uses a fixed path string rather than mRoute, so changes to the Route constants do not
        // affect this call.
        mApi.Users("api/app/v1/userstatus", event.GetLocationAlphaNumId(), callback);
    }

    @Subscribe
    public void onPutLocationTech(LocationPutTechEvent event) {
        Callback<LocationTech> callback = new Callback<LocationTech>() {
            @Override
            public void success(LocationTech locationTech, Response response) {
                // The returned LocationTech body is not forwarded; the posted event only signals
                // that the call completed.
                mBus.post(new LocationTechPostedEvent());
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
               mBus.post(new ApiErrorEvent(retrofitError));
            }
        };
        // Sends event.data as given to a fixed path, again independent of mRoute.
        mApi.LocationTech("api/app/v1/locationtech", event.data, callback);
    }
}

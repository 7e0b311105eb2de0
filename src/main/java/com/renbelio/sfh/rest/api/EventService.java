/*
 * Listens on an Otto bus for EventPostEvent, sets the stored locale on its event and posts it
 * through EventApi. On success, the Retrofit callback posts EventPostedEvent with the returned
 * Event, then ApiSuccessEvent. A failure posts only ApiErrorEvent. Otto calls onPostEvent only
 * while this service is registered on the bus.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.EventPostEvent;
import com.renbelio.sfh.rest.event.EventPostedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventService {

    private Bus mBus;
    private EventApi mApi;
    private String mRoute;
    private String mLocale;

    public EventService(EventApi api, Bus bus, String locale) {
        mApi = api;
        mBus = bus;
        mLocale = locale;
        // The annotation gives the leading slash, so the route has none of its own.
        mRoute = Route.API_ROOT + Route.EVENT;
    }

    @Subscribe
    public void onPostEvent(final EventPostEvent eventPostEvent) {
        Callback<Event> cb = new Callback<Event>() {
            @Override
            public void success(Event event, Response response) {
                mBus.post(new EventPostedEvent(event));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError e) {
                mBus.post(new ApiErrorEvent(e));
            }
        };
        Event e = eventPostEvent.GetEvent();
        // Attach the device locale to the event
        e.locale = mLocale;
        // An asynchronous Retrofit call that returns at once. The callback runs when the reply or
        // the error arrives.
        mApi.Event(mRoute, e, cb);
    }
}

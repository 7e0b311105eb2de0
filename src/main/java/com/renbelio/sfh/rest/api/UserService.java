/*
 * Listens on the event bus for three user requests and turns each into an asynchronous UserApi
 * call, answering on the same bus. Every success posts a specific result event first and then an
 * ApiSuccessEvent carrying the raw response. Every failure posts only an ApiErrorEvent. The list
 * query and property updates share the route built at construction, while terms acceptance passes
 * its own path.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.UserPutEvent;
import com.renbelio.sfh.rest.event.UserTermsClickAcceptedEvent;
import com.renbelio.sfh.rest.event.UserTermsUpdatedEvent;
import com.renbelio.sfh.rest.event.UserUpdatedEvent;
import com.renbelio.sfh.rest.event.UsersLoadEvent;
import com.renbelio.sfh.rest.event.UsersLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserService {

    private UserApi mApi;

    private String mRoute;
    private Bus mBus;

    public UserService(UserApi api, Bus bus) {
        mApi = api;
        mBus = bus;
        mRoute = Route.API_ROOT + Route.USER;
    }

    @Subscribe
    public void onGetUsers(final UsersLoadEvent event) {
        Callback<List<User>> callback = new Callback<List<User>>() {
            @Override
            public void success(List<User> users, Response response) {
                mBus.post(new UsersLoadedEvent(users));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };
        // The filter string comes straight from the event and is sent as the filter query
        // parameter; Retrofit leaves the parameter out when it is null.
        mApi.Users(mRoute, event.getFilter(), callback);
    }

    @Subscribe
    public void onPutUser(final UserPutEvent event) {
        Callback<User> callback = new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                mBus.post(new UserUpdatedEvent(user));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };
        // Each call changes a single property: for example, property "teamName" with value "B" is
        // sent as ?property=teamName&value=B on the user's id path.
        mApi.User(mRoute, event.userAlphaNumId, event.property, event.value, callback);
    }

    /**
     * Terms acceptance answers with UserTermsUpdatedEvent rather than UserUpdatedEvent, so
     * subscribers can tell it apart from an ordinary property change.
     */
    @Subscribe
    public void onPutUserAccepted(final UserTermsClickAcceptedEvent event) {
        Callback<User> callback = new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                mBus.post(new UserTermsUpdatedEvent(user));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };
        // This route is not under the app API root.
        mApi.UserAcceptedTermsOfUse("api/" + "UserAcceptedTermsOfUse", event.userAlphaNumId, callback);
    }

}

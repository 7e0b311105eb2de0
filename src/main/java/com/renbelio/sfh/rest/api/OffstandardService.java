/*
 * Serves two bus requests for off-standard data by calling OffstandardApi asynchronously and
 * posting the results back to the bus. Each success posts the specific loaded event and then
 * ApiSuccessEvent. Each failure posts a bare ApiErrorEvent without the request details. The routes
 * for both calls are built once in the constructor from Route constants.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.OffstandardContractsLoadEvent;
import com.renbelio.sfh.rest.event.OffstandardContractsLoadedEvent;
import com.renbelio.sfh.rest.event.OffstandardsLoadEvent;
import com.renbelio.sfh.rest.event.OffstandardsLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OffstandardService {
    
    private Bus mBus;

    private OffstandardApi mApi;
    /**
     * Both routes are built once in the constructor and reused for every request from this
     * instance.
     */
    private String mOffstandardRoute;
    private String mOffstandardContractRoute;

    public OffstandardService(OffstandardApi api, Bus bus) {
        mApi = api;
        mBus = bus;

        mOffstandardRoute = Route.API_ROOT + Route.OFFSTANDARD;
        mOffstandardContractRoute = Route.API_ROOT + Route.OFFSTANDARDCONTRACT;

    }

    @Subscribe
    public void onGetOffstandards(OffstandardsLoadEvent event) {
        Callback<List<Offstandard>> callback = new Callback<List<Offstandard>>() {
            @Override
            public void success(List<Offstandard> offstandards, Response response) {
                mBus.post(new OffstandardsLoadedEvent(offstandards));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                mBus.post(new ApiErrorEvent(retrofitError));
            }
        };
        // fortablet is always sent as true by this service, and the location id comes from the
        // request event.
        mApi.Offstandards(mOffstandardRoute, event.GetLocationAlphaNumId(), true, callback);
    }

    @Subscribe
    public void onGetOffstandardContracts(OffstandardContractsLoadEvent event) {
        // TeamLeaderId is not sent to the server; it is captured only so the loaded event can tell
        // subscribers which team leader the contracts were requested for.
        final String tlId = event.TeamLeaderId;

        Callback<List<OffstandardContract>> callback = new Callback<List<OffstandardContract>>() {
            @Override
            public void success(List<OffstandardContract> offstCon, Response response) {
                mBus.post(new OffstandardContractsLoadedEvent(offstCon, tlId));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                mBus.post(new ApiErrorEvent(retrofitError));
            }
        };
        mApi.OffstandardContracts(mOffstandardContractRoute, callback);
    }
}

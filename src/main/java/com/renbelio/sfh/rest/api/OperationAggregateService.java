/*
 * Turns an OperationAggregateLoadUnitOperationsEvent on the Otto bus into an asynchronous request
 * for a unit's operation aggregates, then posts the outcome back on the bus. On success it posts
 * an OperationAggregateUnitOperationsLoadedEvent followed by an ApiSuccessEvent; on failure it
 * posts only an ApiErrorEvent.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.OperationAggregateLoadUnitOperationsEvent;
import com.renbelio.sfh.rest.event.OperationAggregateUnitOperationsLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OperationAggregateService {

    private OperationAggregateApi mApi;
    private Bus mBus;
    private String mRoute;

    public OperationAggregateService(OperationAggregateApi retrofit, Bus bus) {
        mApi = retrofit;
        mBus = bus;
        mRoute = Route.API_ROOT + Route.OPERATIONAGGREGATE;
    }

    @Subscribe public void onGetUnitOperations(OperationAggregateLoadUnitOperationsEvent event) {
        // Copied into a final local so the callback can pass the QC flag on with the result,
        // letting subscribers tell QC loads apart from others.
        final boolean bForQc = event.bForQc;

        Callback<List<OperationAggregate>> responseCallback = new Callback<List<OperationAggregate>>() {

            @Override public void success(List<OperationAggregate> operations, Response response) {
                mBus.post(new OperationAggregateUnitOperationsLoadedEvent(operations, bForQc));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                mBus.post(new ApiErrorEvent(retrofitError));
            }

        };

        // For QC loads the location filter is sent empty; grouping is always by workorder
        // operation.
        mApi.Operations(
                this.mRoute,
                event.WorkorderAlphaNumId,
                event.UnitAlphaNumId,
                (bForQc ? "":event.LocationAlphaNumId),
                "workorderoperation",
                responseCallback);
    }
}

/*
 * Bridges the event bus to the transaction endpoint. A TransactionsLoadEvent triggers an
 * asynchronous POST on a route built once in the constructor. The callback answers on the same bus
 * with either a loaded event followed by a generic success event, or a single error event. The
 * handler fires only after the instance is registered with the bus.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.TransactionsLoadEvent;
import com.renbelio.sfh.rest.event.TransactionsLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TransactionService {

    private final TransactionApi mApi;
    private final Bus mBus;
    private final String mTransactionRoute;

    public TransactionService(TransactionApi api, Bus bus) {
        mApi = api;
        mBus = bus;
        mTransactionRoute = Route.API_ROOT + Route.TRANSACTION;
    }

    @Subscribe
    public void onGetTransactions(final TransactionsLoadEvent event) {
        final Callback<List<Transaction>> callback = new Callback<List<Transaction>>() {
            @Override
            public void success(List<Transaction> transactions, Response response) {
                // The original request travels with the results so that a subscriber can match a
                // response to the query that produced it.
                mBus.post(new TransactionsLoadedEvent(transactions, event.request));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };
        mApi.getTransactions(mTransactionRoute, event.request, callback);
    }
}

/*
 * Retrofit declaration of the transaction query: an asynchronous POST whose route is spliced into
 * the path unescaped and whose body is the serialized request.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.TransactionsRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public interface TransactionApi {

    @POST("/{route}")
    void getTransactions(@Path(value = "route", encode = false) String route, @Body TransactionsRequest request, Callback<List<Transaction>> callback);

}

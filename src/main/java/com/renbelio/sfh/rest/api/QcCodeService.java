/*
 * Answers three Otto bus requests, for QC codes by category, QC code categories and QC parts, by
 * calling QcCodeApi and posting the result back. Each handler builds its own callback: on success
 * it posts the matching loaded event and then an ApiSuccessEvent, and on failure only an
 * ApiErrorEvent. Only the codes call uses the route built in the constructor; the other two build
 * theirs from API_ROOT on each call.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.QcCodeCategoryLoadEvent;
import com.renbelio.sfh.rest.event.QcCodeCategoryLoadedEvent;
import com.renbelio.sfh.rest.event.QcCodesLoadEvent;
import com.renbelio.sfh.rest.event.QcCodesLoadedEvent;
import com.renbelio.sfh.rest.event.QcPartsLoadEvent;
import com.renbelio.sfh.rest.event.QcPartsLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QcCodeService  {

    private QcCodeApi mApi;
    private Bus mBus;
    private String mRoute;

    public QcCodeService(QcCodeApi retrofit, Bus bus) {
        mApi = retrofit;
        mBus = bus;
        mRoute = Route.API_ROOT + Route.QCCODE;
    }

    @Subscribe public void onGetQcCodes(QcCodesLoadEvent event) {

        Callback<List<QcCode>> responseCallback = new Callback<List<QcCode>>() {

            @Override public void success(List<QcCode> qcCodes, Response response) {
                // The loaded event is posted before ApiSuccessEvent, so subscribers see the data
                // first.
                mBus.post(new QcCodesLoadedEvent(qcCodes));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override public void failure(RetrofitError retrofitError) {
                mBus.post(new ApiErrorEvent(retrofitError));
            }
        };

        // Codes are filtered by the category id the event carries, which is sent as the categoryId
        // query.
        mApi.QcCodes(mRoute, event.GetQcCodeCategoryId(), responseCallback);
    }

    @Subscribe public void onGetQcCodesCategory(QcCodeCategoryLoadEvent event) {

        Callback<List<QcCodeCategory>> responseCallback = new Callback<List<QcCodeCategory>>() {

            @Override public void success(List<QcCodeCategory> qcCodeCategories, Response response) {
                mBus.post(new QcCodeCategoryLoadedEvent(qcCodeCategories));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override public void failure(RetrofitError retrofitError) {
                mBus.post(new ApiErrorEvent(retrofitError));
            }
        };

        // Categories and parts live under their own resources, so their routes are joined here
        // instead of being stored in mRoute.
        mApi.QcCodesCategory(Route.API_ROOT + Route.QCCODECATEGORY, responseCallback);
    }

    @Subscribe public void onGetQcParts(QcPartsLoadEvent event) {

        Callback<List<QcPart>> responseCallback = new Callback<List<QcPart>>() {

            @Override public void success(List<QcPart> qcParts, Response response) {
                mBus.post(new QcPartsLoadedEvent(qcParts));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override public void failure(RetrofitError retrofitError) {
                mBus.post(new ApiErrorEvent(retrofitError));
            }
        };

        mApi.QcParts(Route.API_ROOT + Route.QCPART, responseCallback);
    }
}

/*
 * Turns workorder and unit request events from an Otto Bus into asynchronous Retrofit calls, and
 * posts each outcome back onto the same bus. Each @Subscribe handler builds a one-off Callback and
 * passes it to a WorkorderApi method, so the handler returns before any response arrives. On
 * success, a handler that loads data posts its typed result event first and then an
 * ApiSuccessEvent carrying the raw Response. Any failure posts only an ApiErrorEvent. The handlers
 * receive events only after the instance has been registered with the Bus.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.UnitLoadEvent;
import com.renbelio.sfh.rest.event.UnitLoadedEvent;
import com.renbelio.sfh.rest.event.WorkorderLoadEvent;
import com.renbelio.sfh.rest.event.WorkorderLoadOperationsEvent;
import com.renbelio.sfh.rest.event.WorkorderLoadUnitsEvent;
import com.renbelio.sfh.rest.event.WorkorderLoadedEvent;
import com.renbelio.sfh.rest.event.WorkorderNoteDialogLoadEvent;
import com.renbelio.sfh.rest.event.WorkorderNoteDialogLoadedEvent;
import com.renbelio.sfh.rest.event.WorkorderNotesPutEvent;
import com.renbelio.sfh.rest.event.WorkorderOperationsLoadedEvent;
import com.renbelio.sfh.rest.event.WorkorderUnitsLoadedEvent;
import com.renbelio.sfh.rest.event.WorkordersLoadEvent;
import com.renbelio.sfh.rest.event.WorkordersLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WorkorderService {

    /**
     * Injected through the constructor and never replaced; every handler sends its request through
     * this client.
     */
    private WorkorderApi mApi;
    /**
     * Serves both as the source of request events and as the target for result events.
     */
    private Bus mBus;
    /**
     * Built once from Route.API_ROOT and Route.WORKORDER and used by all handlers except
     * onGetUnit, which builds its own unit route.
     */
    private String mRoute;

    public WorkorderService(WorkorderApi api, Bus bus) {
        mApi = api;
        mBus = bus;
        mRoute = Route.API_ROOT + Route.WORKORDER;
    }

    /**
     * Otto picks the handler by parameter type, so this overload runs only for WorkorderLoadEvent,
     * while the one below runs only for WorkorderNoteDialogLoadEvent.
     */
    @Subscribe
    public void onGetWorkorder(WorkorderLoadEvent event) {

        Callback<Workorder> callback = new Callback<Workorder>() {

            @Override
            public void success(Workorder workorder, Response response) {
                // The loaded event is posted before ApiSuccessEvent, so subscribers get the data
                // before the generic success signal.
                mBus.post(new WorkorderLoadedEvent(workorder));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };

        // Returns immediately; the callback runs later, when the response or the error arrives.
        mApi.Workorder(mRoute, event.GetWorkorderAlphaNumId(), callback);
    }

    /**
     * Makes the same API call as the overload above, but posts WorkorderNoteDialogLoadedEvent, so
     * the note dialog's subscriber and the general workorder subscriber do not both react.
     */
    @Subscribe
    public void onGetWorkorder(WorkorderNoteDialogLoadEvent event) {

        Callback<Workorder> callback = new Callback<Workorder>() {

            @Override
            public void success(Workorder workorder, Response response) {
                mBus.post(new WorkorderNoteDialogLoadedEvent(workorder));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };

        mApi.Workorder(mRoute, event.GetWorkorderAlphaNumId(), callback);
    }

    /**
     * Sends the notes together with the workorder id through the four-argument Workorder overload
     * of the API.
     */
    @Subscribe
    public void onPutWorkorderNotes(WorkorderNotesPutEvent event) {

        Callback<Workorder> callback = new Callback<Workorder>() {

            @Override
            public void success(Workorder workorder, Response response) {
                // The Workorder returned here is not forwarded, so subscribers learn only that the
                // request succeeded.
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };

        mApi.Workorder(mRoute, event.GetWorkorderAlphaNumId(), event.GetWorkorderNotes(), callback);
    }

    /**
     * Requests the whole workorder list; the true argument is passed through to
     * WorkorderApi.Workorders unchanged.
     */
    @Subscribe
    public void onGetWorkorders(WorkordersLoadEvent event) {

        Callback<List<Workorder>> callback = new Callback<List<Workorder>>() {

            @Override
            public void success(List<Workorder> workorders, Response response) {
                mBus.post(new WorkordersLoadedEvent(workorders));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };

        // Asynchronous call
        mApi.Workorders(mRoute, true, callback);
    }

    @Subscribe
    public void onGetWorkorderUnits(WorkorderLoadUnitsEvent event) {

        Callback<List<Unit>> callback = new Callback<List<Unit>>() {

            @Override
            public void success(List<Unit> units, Response response) {
                mBus.post(new WorkorderUnitsLoadedEvent(units));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };

        // Reads the operation id and index straight from the event's public fields, while the
        // workorder id comes through its getter.
        mApi.Units(mRoute, event.GetWorkorderAlphaNumId(), event.currentOperationAlphaNumId, event.currentOperationIndex, callback);
    }

    @Subscribe
    public void onGetWorkorderOperations(WorkorderLoadOperationsEvent event) {

        Callback<List<Operation>> callback = new Callback<List<Operation>>() {

            @Override
            public void success(List<Operation> operations, Response response) {
                // The anonymous callback captures the parameter event, so the filter in the result
                // matches the filter that was sent.
                mBus.post(new WorkorderOperationsLoadedEvent(operations, event.GetOperationFilter()));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };

        mApi.Operations(mRoute, event.GetWorkorderAlphaNumId(), event.GetOperationFilter(),  callback);
    }

    /**
     * Unlike the other handlers, this one does not use mRoute: it builds its route from
     * Route.API_ROOT plus Route.UNIT on every call.
     */
    @Subscribe
    public void onGetUnit(UnitLoadEvent event) {

        Callback<Unit> callback = new Callback<Unit>() {

            @Override
            public void success(Unit unit, Response response) {
                mBus.post(new UnitLoadedEvent(unit));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new ApiErrorEvent(error));
            }
        };

        mApi.Unit(Route.API_ROOT + Route.UNIT, event.GetUnitAlphaNumId(), callback);
    }

}

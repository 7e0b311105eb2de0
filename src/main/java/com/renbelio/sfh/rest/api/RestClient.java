/*
 * Reads the server settings once, when the client is built. A Retrofit endpoint turns them into a
 * URL on each request, and an interceptor adds the saved token to each call. Every API service and
 * the message service are registered on the Otto bus alongside this client. The client's
 * subscribers copy each loaded result into its public lists and fields. The screens read that
 * state and call the helpers below, which build events from the current location and user and post
 * them back on the bus. UnregisterServices disconnects the message service and undoes every bus
 * registration made here.
 */
package com.renbelio.sfh.rest.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.renbelio.sfh.PreferenceHandler;
import com.renbelio.sfh.rest.event.ChangeServerEvent;
import com.renbelio.sfh.rest.event.EventPostEvent;
import com.renbelio.sfh.rest.event.LocationLoadUsersEvent;
import com.renbelio.sfh.rest.event.LocationLoadedEvent;
import com.renbelio.sfh.rest.event.LocationUsersLoadedEvent;
import com.renbelio.sfh.rest.event.LocationsLoadedEvent;
import com.renbelio.sfh.rest.event.OAuthTokenLoadEvent;
import com.renbelio.sfh.rest.event.OAuthTokenLoadedEvent;
import com.renbelio.sfh.rest.event.OffstandardsLoadedEvent;
import com.renbelio.sfh.rest.event.OperationAggregateLoadUnitOperationsEvent;
import com.renbelio.sfh.rest.event.OperationAggregateUnitOperationsLoadedEvent;
import com.renbelio.sfh.rest.event.UserStatsLoadedEvent;
import com.renbelio.sfh.rest.event.UsersLoadedEvent;
import com.renbelio.sfh.rest.event.WorkorderNoteDialogLoadEvent;
import com.renbelio.sfh.rest.event.WorkorderOperationsLoadedEvent;
import com.renbelio.sfh.rest.event.WorkorderUnitsLoadedEvent;
import com.renbelio.sfh.rest.event.WorkordersLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * The app's client of its server: builds the RestAdapter for the server named in the settings,
 * creates a service per API and the SignalR MessageService, registers them and itself on the bus,
 * and keeps what the screens show, filled in place from the loaded events.
 */
public class RestClient {

    /**
     * The subscribers here refill the lists in place rather than assigning new ones. This class's
     * own methods never write mChatHistory.
     */
    public List<ChatItem> mChatHistory = new ArrayList<>();
    /**
     * The current user at the location. It is chosen again on every users load, and is null when
     * no saved or signed-in user is found.
     */
    public UserStatus mUserStatus;
    public LocationStatus mLocation;
    public List<Location> mLocations = new ArrayList<>();
    public List<UserStatus> mLocationUsers = new ArrayList<>();
    public List<User> mUsers = new ArrayList<>();
    public List<Workorder> mWorkorders = new ArrayList<>();
    public List<Unit> mWorkorderUnits = new ArrayList<>();
    public List<Operation> mWorkorderOperations = new ArrayList<>();
    public List<Offstandard> mOffstandards = new ArrayList<>();
    public List<OperationAggregate> mQcOperations = new ArrayList<>();
    /**
     * Always the same object: each stats load maps into it or clears it.
     */
    public UserStats userStats = new UserStats();

    private Context mContext;
    private Bus mBus;
    // The server settings this client was built with
    private ChangeServerEvent mServer;
    /**
     * Every registered service, so that UnregisterServices can take each one off the bus.
     */
    private List<Object> mServices = new ArrayList<>();
    private MessageService mMessageService;

    public RestClient(Context app, Bus bus) {
        mContext = app;
        mBus = bus;
        mServer = ReadServerPrefs(app);
        // Hands the settings to OAuthTokenLoadedEvent before any service exists.
        OAuthTokenLoadedEvent.ChangeServerEventLoadedEvent(mServer);

        // The endpoint is read on each call, so with no server set the calls fail one by one
        // with an ApiErrorEvent instead of the client failing to build.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        try {
                            return GetServerUrl();
                        } catch (URISyntaxException e) {
                            return "";
                        }
                    }

                    @Override
                    public String getName() {
                        // Only names the endpoint; the URL comes from getUrl.
                        return mServer.hostname;
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // The token is read on every request, so a token loaded after start-up
                        // applies to later calls. With no token the request goes out without the
                        // header. Example: a token_type of "Bearer" gives "Bearer " followed by
                        // the access token.
                        OAuthToken token = OAuthTokenLoadedEvent.GetOAuthToken();
                        if (token != null) {
                            request.addHeader("Authorization", token.token_type + " " + token.access_token);
                        }
                    }
                })
                .build();

        Register(new EventService(restAdapter.create(EventApi.class), bus, Locale.getDefault().toString()));
        Register(new FileUploadService(restAdapter.create(FileUploadApi.class), bus));
        Register(new LocationService(restAdapter.create(LocationApi.class), bus));
        Register(new MiscService(restAdapter.create(MiscApi.class), bus));
        Register(new OAuthTokenService(restAdapter.create(OAuthTokenApi.class), bus));
        Register(new OffstandardService(restAdapter.create(OffstandardApi.class), bus));
        Register(new OperationAggregateService(restAdapter.create(OperationAggregateApi.class), bus));
        Register(new QcCodeService(restAdapter.create(QcCodeApi.class), bus));
        Register(new SettingService(restAdapter.create(SettingApi.class), bus));
        Register(new TransactionService(restAdapter.create(TransactionApi.class), bus));
        Register(new UserService(restAdapter.create(UserApi.class), bus));
        Register(new UserStatsService(restAdapter.create(UserStatsApi.class), bus));
        Register(new WorkorderService(restAdapter.create(WorkorderApi.class), bus));
        // Also kept in a field so that UnregisterServices can disconnect it.
        mMessageService = new MessageService(this, bus);
        Register(mMessageService);
        // Subscribes the loaded-event handlers below.
        bus.register(this);

        // The token request is posted only after every service is registered, and only when a
        // username is set.
        if (!TextUtils.isEmpty(mServer.username)) {
            bus.post(new OAuthTokenLoadEvent());
        }
    }

    private void Register(Object service) {
        mServices.add(service);
        mBus.register(service);
    }

    public void UnregisterServices() {
        // Disconnects the hub first, then removes every service and this client from the bus.
        // After this the state held here stops updating.
        mMessageService.Disconnect();
        for (Object service : mServices) {
            mBus.unregister(service);
        }
        mBus.unregister(this);
    }

    // The password is kept Base64 encoded, as OAuthTokenService reads it.
    private static ChangeServerEvent ReadServerPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ChangeServerEvent server = new ChangeServerEvent();
        // Host and port are trimmed, so a stray space neither breaks the URL nor counts as a
        // change.
        server.hostname = prefs.getString(PreferenceHandler.pref_key_server_host, PreferenceHandler.pref_key_server_host_default).trim();
        server.port = prefs.getString(PreferenceHandler.pref_key_server_port, PreferenceHandler.pref_key_server_port_default).trim();
        server.https = prefs.getBoolean(PreferenceHandler.pref_key_server_https, false);
        server.username = prefs.getString(PreferenceHandler.pref_key_username, "");
        // NO_WRAP keeps the encoded password on one line, with no trailing newline.
        server.password = Base64.encodeToString(prefs.getString(PreferenceHandler.pref_key_password, "").getBytes(), Base64.NO_WRAP);
        return server;
    }

    public boolean IsServerPrefsChanged(Context context) {
        ChangeServerEvent now = ReadServerPrefs(context);
        // True when any of the five fields differs, with the password compared in its encoded
        // form. mServer itself is not updated here.
        return !(now.hostname.equals(mServer.hostname) && now.port.equals(mServer.port) && now.https == mServer.https
                && now.username.equals(mServer.username) && now.password.equals(mServer.password));
    }

    /**
     * The server's origin, such as http://host:8080; the API routes and the hub's /signalr go
     * after it.
     */
    public String GetServerUrl() throws URISyntaxException {
        int port = -1;
        if (!mServer.port.isEmpty()) {
            try {
                port = Integer.parseInt(mServer.port);
            } catch (NumberFormatException e) {
                // A port such as "80a" becomes a URISyntaxException, which the endpoint turns into
                // an empty URL.
                throw new URISyntaxException(mServer.port, "Port is not a number");
            }
        }
        if (mServer.hostname.isEmpty()) {
            throw new URISyntaxException(mServer.hostname, "No server set");
        }
        return new URI(mServer.https ? "https" : "http", null, mServer.hostname, port, null, null, null).toString();
    }

    private static <T> void Refill(List<T> list, List<T> loaded) {
        // Clearing the same list object keeps any reference to it valid. A null load leaves the
        // list empty.
        list.clear();
        if (loaded != null) {
            list.addAll(loaded);
        }
    }

    @Subscribe
    public void OnLocationsLoaded(LocationsLoadedEvent event) {
        Refill(mLocations, event.GetLocations());
    }

    @Subscribe
    public void OnLocationLoaded(LocationLoadedEvent event) {
        // Replaced as it comes, so a null location clears the current one.
        mLocation = event.GetLocation();
    }

    @Subscribe
    public void OnLocationUsersLoaded(LocationUsersLoadedEvent event) {
        // Goes through LocationUsersLoaded so that the current user is chosen again as well.
        LocationUsersLoaded(event.GetUsers());
    }

    @Subscribe
    public void OnUsersLoaded(UsersLoadedEvent event) {
        Refill(mUsers, event.GetUsers());
    }

    @Subscribe
    public void OnWorkordersLoaded(WorkordersLoadedEvent event) {
        Refill(mWorkorders, event.getWorkorders());
    }

    @Subscribe
    public void OnWorkorderUnitsLoaded(WorkorderUnitsLoadedEvent event) {
        Refill(mWorkorderUnits, event.GetUnits());
    }

    @Subscribe
    public void OnWorkorderOperationsLoaded(WorkorderOperationsLoadedEvent event) {
        Refill(mWorkorderOperations, event.GetOperations());
    }

    @Subscribe
    public void OnOffstandardsLoaded(OffstandardsLoadedEvent event) {
        Refill(mOffstandards, event.getOffstandards());
    }

    @Subscribe
    public void OnQcOperationsLoaded(OperationAggregateUnitOperationsLoadedEvent event) {
        // Reads the event's field directly.
        QcOperationsLoaded(event.mOperations);
    }

    @Subscribe
    public void OnUserStatsLoaded(UserStatsLoadedEvent event) {
        if (event.GetUserStats() != null) {
            // A null load empties the stats rather than leaving the old numbers in place.
            userStats.map(event.GetUserStats());
        } else {
            userStats.clear();
        }
    }

    /**
     * The current user is the one saved as the last valid user, else the first one signed in.
     */
    public void LocationUsersLoaded(List<UserStatus> users) {
        Refill(mLocationUsers, users);
        // The saved id is looked up first. If it is unset or not at the location, the loop takes
        // the first signed-in user and stops there. Example: saved U9 not in the list, A signed
        // out, B and C signed in gives B. With nobody signed in the result is null.
        mUserStatus = FindLocationUser(PreferenceHandler.readFromPreferences(mContext, PreferenceHandler.KEY_LAST_VALID_USER, null));
        for (int i = 0; mUserStatus == null && i < mLocationUsers.size(); i++) {
            if (mLocationUsers.get(i).isSignedIn) {
                mUserStatus = mLocationUsers.get(i);
            }
        }
    }

    private UserStatus FindLocationUser(String userAlphaNumId) {
        // The first match wins. Users with no id never match, and neither does a null argument.
        for (UserStatus user : mLocationUsers) {
            if (user.alphaNumId != null && user.alphaNumId.equals(userAlphaNumId)) {
                return user;
            }
        }
        return null;
    }

    public void LoadLocationUsers(boolean bInflateListOnReturn, String sChangeToOnReturn) {
        // Asks for the users of the current location, which may be null. The flags travel with the
        // event to whoever handles the reply.
        mBus.post(new LocationLoadUsersEvent(mLocation, bInflateListOnReturn, sChangeToOnReturn, null));
    }

    // A user not at the location leaves the current one in place.
    public void ChangeUserLocally(String userAlphaNumId) {
        UserStatus user = FindLocationUser(userAlphaNumId);
        if (user != null) {
            mUserStatus = user;
            // Saving the id lets the next users load keep this choice.
            PreferenceHandler.saveToPreferences(mContext, PreferenceHandler.KEY_LAST_VALID_USER, userAlphaNumId);
        }
    }

    public boolean ShowChangeUserButton() {
        return mLocationUsers.size() > 1;
    }

    public int NoOfLocationUsers() {
        return mLocationUsers.size();
    }

    /**
     * Sign-in is offered at a location that takes users while the current user is signed out, and
     * with bAnotherUser also while a location that takes many users has one signed in.
     */
    public boolean ShowAddUserButton(boolean bAnotherUser) {
        // A null location counts as one that takes users. Example: a location taking many users
        // with a user signed in gives true with bAnotherUser and false without it.
        if (mLocation != null && !mLocation.allowUsers) {
            return false;
        }
        return !UserSignedIn() || (bAnotherUser && mLocation != null && mLocation.allowManyUsers);
    }

    public boolean UserSignedIn() {
        return mUserStatus != null && mUserStatus.isSignedIn;
    }

    public boolean UserOnPause() {
        // Pause counts only for a signed-in user.
        return UserSignedIn() && mUserStatus.onPause;
    }

    public boolean StatusOffstandard() {
        // A signed-in user's own off-standard flag wins. Otherwise the location's flag is used,
        // and false when there is no location.
        return UserSignedIn() ? mUserStatus.onOffStandard : mLocation != null && mLocation.inOffStandard;
    }

    /**
     * An event of the given kind for the location and the current user and job.
     */
    public Event NewEvent(EventKind kind) {
        Event event = new Event();
        event.eventKind = kind;
        // With no location or no user those fields stay at their defaults. The user's job ids are
        // copied even when that user is signed out.
        if (mLocation != null) {
            event.locationAlphaNumId = mLocation.alphaNumId;
        }
        if (mUserStatus != null) {
            event.userAlphaNumId = mUserStatus.alphaNumId;
            event.workorderAlphaNumId = mUserStatus.currentWorkorderAlphaNumId;
            event.unitAlphaNumId = mUserStatus.currentUnitAlphaNumId;
            event.operationAlphaNumId = mUserStatus.currentOperationAlphaNumId;
            event.operationIndex = mUserStatus.currentOperationIndex;
        }
        return event;
    }

    public void EnterPause() {
        mBus.post(new EventPostEvent(NewEvent(EventKind.EnterPause)));
    }

    public String CurrentOperationName() {
        // Empty rather than null, so callers can show it directly.
        return mUserStatus != null && mUserStatus.currentOperationName != null ? mUserStatus.currentOperationName : "";
    }

    public String CurrentWoAlpha() {
        return mUserStatus != null ? mUserStatus.currentWorkorderAlphaNumId : null;
    }

    public String CurrentUnitAlpha() {
        return mUserStatus != null ? mUserStatus.currentUnitAlphaNumId : null;
    }

    public int CurrentJobQuantity() {
        // 0 when there is no user or no work order log.
        return mUserStatus != null && mUserStatus.statusWorkorderLog != null ? mUserStatus.statusWorkorderLog.GetQuantity() : 0;
    }

    // Negative when there is no job, which hides the audit count on the QC screen.
    public int CurrentAuditQuantity() {
        return mUserStatus != null && mUserStatus.statusWorkorderLog != null ? mUserStatus.statusWorkorderLog.toAudit : -1;
    }

    // Returns false when there is no work order to load the notes of.
    public boolean LoadWONotes() {
        // An empty id counts the same as no work order.
        if (TextUtils.isEmpty(CurrentWoAlpha())) {
            return false;
        }
        mBus.post(new WorkorderNoteDialogLoadEvent(CurrentWoAlpha()));
        return true;
    }

    public void LoadQcOperations(boolean bForQc) {
        // The work order, unit and location ids may be null when there is no user or location.
        mBus.post(new OperationAggregateLoadUnitOperationsEvent(CurrentWoAlpha(), CurrentUnitAlpha(), mLocation != null ? mLocation.alphaNumId : null, bForQc));
    }

    public void QcOperationsLoaded(List<OperationAggregate> operations) {
        Refill(mQcOperations, operations);
    }

    /**
     * A QC report of the faults entered on the operations, with the audit count and the part.
     */
    public Event NewReportQcEvent(int auditCount, QcPart part) {
        Event event = NewEvent(EventKind.ReportQc);
        event.nNoOfPieces = auditCount;
        // With no part, the extra info stays null.
        event.extraInfoString = part != null ? part.alphaNumId : null;
        event.qcReport = new ArrayList<>();
        // Only operations with at least one entered fault go into the report, each with the same
        // audit count. Example: three operations with faults on the second only gives a one-entry
        // report.
        for (OperationAggregate operation : mQcOperations) {
            List<QcInspectionOperationFault> faults = operation.getInspectionList(null);
            if (faults != null && faults.size() > 0) {
                event.qcReport.add(new QcReportOperation(operation, auditCount));
            }
        }
        return event;
    }

    public void ReportQc(int auditCount, QcPart part) {
        // Builds the report from the operations currently held and posts it in one step.
        mBus.post(new EventPostEvent(NewReportQcEvent(auditCount, part)));
    }
}

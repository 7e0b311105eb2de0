package com.renbelio.sfh.rest.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.renbelio.sfh.AppTestBase;
import com.renbelio.sfh.PreferenceHandler;
import com.renbelio.sfh.rest.event.*;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Posts the REST events on the bus and checks the lists, events and back-end data they lead to.
 */
public class RestClientTest extends AppTestBase {

    @Test
    public void listsAreFilledFromTheStandInsData() {
        // All loads are posted at once, and the wait covers every list, since they can finish in
        // any order.
        bus().post(new WorkordersLoadEvent());
        bus().post(new LocationsLoadEvent());
        bus().post(new LocationLoadEvent("L01", false));
        bus().post(new LocationLoadUsersEvent("L01", false, null));
        bus().post(new UsersLoadEvent("b"));
        bus().post(new WorkorderLoadUnitsEvent("WO-1001", "OP-10", 1));
        bus().post(new WorkorderLoadOperationsEvent("WO-1002"));
        bus().post(new OffstandardsLoadEvent("L01"));
        bus().post(new OperationAggregateLoadUnitOperationsEvent("WO-1001", "U-1001-01", "L01", true));
        bus().post(new UserStatsLoadEvent("U100"));
        waitFor(() -> rest().userStats.getAlphaNumId() != null && !rest().mQcOperations.isEmpty() && !rest().mOffstandards.isEmpty()
                && !rest().mWorkorderOperations.isEmpty() && !rest().mWorkorderUnits.isEmpty() && !rest().mUsers.isEmpty()
                && !rest().mLocationUsers.isEmpty() && rest().mLocation != null && !rest().mLocations.isEmpty() && !rest().mWorkorders.isEmpty());

        assertEquals(Arrays.asList("WO-1001", "WO-1002", "WO-2001"), Ids(rest().mWorkorders));
        assertEquals(2, rest().mLocations.size());
        assertEquals("Sewing line 1", rest().mLocation.name);
        assertTrue(rest().mLocation.isOpen);
        // The current user comes from the location users loaded above.
        assertEquals("Ann", rest().mUserStatus.firstName);
        assertEquals("Bob", rest().mUsers.get(0).firstName);
        assertEquals(3, rest().mWorkorderUnits.size());
        assertEquals("Hem", rest().mWorkorderOperations.get(0).operationName);
        assertEquals(3, rest().mOffstandards.size());
        assertEquals(2, rest().mQcOperations.get(0).totalToRepair);
        assertEquals(3, rest().userStats.getCurrentWeek().size());
    }

    @Test
    public void writesReachTheStandIn() throws Exception {
        bus().post(new WorkorderNotesPutEvent("WO-1002", "Navy thread"));
        bus().post(new UserPutEvent("U101", "eMail", "bob@shop.example"));
        bus().post(new UserTermsClickAcceptedEvent("U102"));
        LocationTech tech = new LocationTech();
        tech.alphaNumId = "L02";
        tech.deviceModel = "Tab 7";
        bus().post(new LocationPutTechEvent(tech));
        File photo = File.createTempFile("collar", ".jpg");
        try (FileWriter writer = new FileWriter(photo)) {
            writer.write("jpeg bytes");
        }
        UploadFileEvent upload = new UploadFileEvent();
        upload.pathToFile = photo.getPath();
        upload.description = "collar";
        upload.workorder = "WO-1001";
        upload.unit = "U-1001-01";
        bus().post(upload);
        File face = File.createTempFile("face", ".jpg");
        UploadFaceEvent faceUpload = new UploadFaceEvent();
        faceUpload.pathToFile = face.getPath();
        faceUpload.user = "U100";
        bus().post(faceUpload);

        // The face upload deletes its local file, so its absence marks that upload as done.
        waitFor(() -> lastPosted(FileUploadedEvent.class) != null && lastPosted(LocationTechPostedEvent.class) != null
                && lastPosted(UserTermsUpdatedEvent.class) != null && lastPosted(UserUpdatedEvent.class) != null && !face.exists());
        assertEquals("bob@shop.example", lastPosted(UserUpdatedEvent.class).user.eMail);
        assertEquals(photo.getPath(), lastPosted(FileUploadedEvent.class).pathToFile);
        synchronized (backEnd.data()) {
            assertEquals("Navy thread", backEnd.data().getAsJsonArray("workorders").get(1).getAsJsonObject().get("tabletEditableNotes").getAsString());
            assertTrue(backEnd.data().getAsJsonArray("users").get(2).getAsJsonObject().get("acceptedTermsOfUse").getAsBoolean());
            assertEquals("Tab 7", backEnd.data().getAsJsonObject("locationTech").getAsJsonObject("L02").get("deviceModel").getAsString());
        }
        // The two uploads can arrive in either order; the image is the one posted to
        // /Images/Image.
        JsonObject stored = backEnd.uploads.get(0).get("path").getAsString().equals("/Images/Image") ? backEnd.uploads.get(0) : backEnd.uploads.get(1);
        assertEquals("WO-1001", stored.get("workorder").getAsString());
        // 10 is the byte length of "jpeg bytes".
        assertEquals(10, stored.get("size").getAsInt());
        assertEquals(2, backEnd.uploads.size());
    }

    @Test
    public void postedEventChangesTheUsersStatus() {
        rest().mLocation = new LocationStatus();
        rest().mLocation.alphaNumId = "L01";
        // NewEvent fills in the location set above.
        Event event = rest().NewEvent(EventKind.SignIn);
        event.userAlphaNumId = "U101";
        bus().post(new EventPostEvent(event));
        // The users are reloaded only after the event is stored, so the sign-in shows in the
        // reload.
        waitForEvent(EventPostedEvent.class);
        bus().post(new LocationLoadUsersEvent("L01", false, null));
        waitFor(() -> rest().mLocationUsers.size() == 2 && rest().mLocationUsers.get(1).isSignedIn);
        assertEquals(EventKind.SignIn, lastPosted(EventPostedEvent.class).GetEvent().eventKind);
        assertEquals(1, backEnd.events.size());
    }

    @Test
    public void otherLoadsAnswerFromTheData() {
        bus().post(new SettingsLoadEvent("10"));
        bus().post(new TransactionsLoadEvent(new TransactionsRequest("L01", "U100", null)));
        bus().post(new OffstandardContractsLoadEvent("T1"));
        bus().post(new UnitLoadEvent("U-1002-01"));
        bus().post(new WorkorderLoadEvent("WO-2001"));
        bus().post(new QcCodeCategoryLoadEvent());
        bus().post(new QcCodesLoadEvent("2"));
        bus().post(new QcPartsLoadEvent());
        bus().post(new CheckDownloadsInfoEvent());
        waitFor(() -> lastPosted(SettingsLoadedEvent.class) != null && lastPosted(TransactionsLoadedEvent.class) != null
                && lastPosted(OffstandardContractsLoadedEvent.class) != null && lastPosted(UnitLoadedEvent.class) != null
                && lastPosted(WorkorderLoadedEvent.class) != null && lastPosted(QcCodeCategoryLoadedEvent.class) != null
                && lastPosted(QcCodesLoadedEvent.class) != null && lastPosted(QcPartsLoadedEvent.class) != null
                && lastPosted(DownlodsInfoLoadedEvent.class) != null);
        assertEquals(2, lastPosted(SettingsLoadedEvent.class)._settings.size());
        assertTrue(lastPosted(SettingsLoadedEvent.class)._settings.get(1).AsBoolean());
        assertEquals(2, lastPosted(TransactionsLoadedEvent.class).transactions.size());
        assertEquals("T1", lastPosted(OffstandardContractsLoadedEvent.class).TeamLeaderId);
        assertEquals("Navy fabric", lastPosted(UnitLoadedEvent.class).getUnit().notes);
        assertEquals("Jacket", lastPosted(WorkorderLoadedEvent.class).getWorkorder().productName);
        assertEquals(2, lastPosted(QcCodeCategoryLoadedEvent.class).list.size());
        assertEquals(Arrays.asList("ST", "HO"), Arrays.asList(lastPosted(QcCodesLoadedEvent.class).list.get(0).toString(), lastPosted(QcCodesLoadedEvent.class).list.get(1).toString()));
        assertEquals(3, lastPosted(QcPartsLoadedEvent.class).list.size());
        // Boxed so that assertEquals(Object, Object) is chosen for the Integer field.
        assertEquals(Integer.valueOf(77), lastPosted(DownlodsInfoLoadedEvent.class).getmInfo().appVersion);
    }

    @Test
    public void tokenIsFetchedWithTheSettingsAndSentOnLaterCalls() {
        // Creating the client alone starts the token request.
        rest();
        waitForEvent(OAuthTokenLoadedEvent.class);
        OAuthToken token = OAuthTokenLoadedEvent.GetOAuthToken();
        assertEquals("device-1", OAuthTokenLoadedEvent.GetChangeServerEvent().username);
        bus().post(new WorkordersLoadEvent());
        waitForEvent(WorkordersLoadedEvent.class);
        // A later call sends the token as a Bearer header.
        assertEquals("Bearer " + token.access_token, backEnd.lastAuthorization);
    }

    @Test
    public void hubConnectsChatsAndRegistersTheLocation() {
        rest().mLocation = new LocationStatus();
        rest().mLocation.alphaNumId = "L01";
        waitForEvent(SignalRSuccessEvent.class);
        assertEquals(1, backEnd.hub().ConnectedClients());

        bus().post(new RequestNewChatEvent());
        // A new chat is addressed with the current location's id.
        ChatItem chat = lastPosted(NewChatRequestedEvent.class).getmItem();
        assertEquals("L01", chat.user);
        ChatItem message = new ChatItem();
        message.message = "Need thread";
        bus().post(new SendChatMessageEvent(message));
        waitForEvent(IncommingChatMessageEvent.class);
        // The history holds the chat that was opened and the message echoed back under the same
        // chatId.
        assertEquals(2, rest().mChatHistory.size());
        assertEquals("Need thread", rest().mChatHistory.get(1).message);
        assertEquals(chat.chatId, rest().mChatHistory.get(1).chatId);

        bus().post(new UseLocation("L02", "02:00:00:00:00:01"));
        assertEquals("L02", lastPosted(LocationInUse.class).sMessage);
        assertEquals("L02", backEnd.hub().LocationOfDevice("02:00:00:00:00:01"));
        // An unknown location posts no second LocationInUse.
        bus().post(new UseLocation("L99", "02:00:00:00:00:01"));
        assertEquals(1, CountPosted(LocationInUse.class));
    }

    @Test
    public void serverDownGivesApiErrorAndNoHub() throws Exception {
        serverDown();
        bus().post(new WorkordersLoadEvent());
        bus().post(new LocationLoadEvent("L01", true, true));
        // Both failed loads post an ApiErrorEvent; the location load was posted as a change of
        // location, and its error says so.
        waitFor(() -> CountPosted(ApiErrorEvent.class) == 2);
        assertTrue(rest().mWorkorders.isEmpty());
        assertTrue(posted.stream().anyMatch(e -> e instanceof ApiErrorEvent && ((ApiErrorEvent) e).bChangingLocation));
        // Without a hub a chat is not started; the service tries to connect again, and fails.
        bus().post(new RequestNewChatEvent());
        // The chat request finds no hub and leads to exactly one SignalR error.
        assertEquals(1, CountPosted(SignalRErrorEvent.class));
        assertNull(lastPosted(SignalRSuccessEvent.class));
        assertNull(lastPosted(NewChatRequestedEvent.class));
    }

    @Test
    public void serverUrlAndItsChangeComeFromTheSettings() throws Exception {
        assertEquals("http://127.0.0.1:" + backEnd.getPort(), rest().GetServerUrl());
        assertFalse(rest().IsServerPrefsChanged(app));
        // A port that is not a number marks the settings as changed but breaks the URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PreferenceHandler.pref_key_server_port, "x1").commit();
        assertTrue(rest().IsServerPrefsChanged(app));
        // The client is renewed, so rest() after this reads the new settings.
        app.RenewRestIfServerPrefsChanged();
        try {
            rest().GetServerUrl();
            throw new AssertionError("A port that is no number is no address");
        } catch (URISyntaxException expected) {
        }
        // An empty host breaks the URL even with a valid port.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PreferenceHandler.pref_key_server_host, "")
                .putString(PreferenceHandler.pref_key_server_port, "80").commit();
        app.RenewRestIfServerPrefsChanged();
        try {
            rest().GetServerUrl();
            throw new AssertionError("No host is no address");
        } catch (URISyntaxException expected) {
        }
    }

    @Test
    public void currentUserIsTheSavedOneElseTheFirstSignedIn() {
        UserStatus bob = new UserStatus();
        bob.alphaNumId = "U101";
        UserStatus ann = new UserStatus();
        ann.alphaNumId = "U100";
        ann.isSignedIn = true;
        // With no saved user, the first signed-in user is chosen, not the first in the list.
        rest().LocationUsersLoaded(new ArrayList<>(Arrays.asList(bob, ann)));
        assertEquals("U100", rest().mUserStatus.alphaNumId);
        // The saved user wins on reload even though U101 is not signed in.
        rest().ChangeUserLocally("U101");
        rest().LocationUsersLoaded(new ArrayList<>(Arrays.asList(bob, ann)));
        assertEquals("U101", rest().mUserStatus.alphaNumId);
        // An id that is not among the loaded users leaves the current user unchanged.
        rest().ChangeUserLocally("U999");
        assertEquals("U101", rest().mUserStatus.alphaNumId);
        // An empty list leaves no current user.
        rest().LocationUsersLoaded(new ArrayList<UserStatus>());
        assertNull(rest().mUserStatus);
    }

    @Test
    public void addUserButtonFollowsTheLocationAndUser() {
        rest().mLocation = new LocationStatus();
        rest().mLocation.allowUsers = true;
        // With users allowed and no current user, the button is shown. Once a user is signed in,
        // it is shown only when many users are allowed and the argument is true. With users not
        // allowed, it is never shown.
        assertTrue(rest().ShowAddUserButton(false));
        rest().mUserStatus = new UserStatus();
        rest().mUserStatus.isSignedIn = true;
        assertFalse(rest().ShowAddUserButton(true));
        rest().mLocation.allowManyUsers = true;
        assertTrue(rest().ShowAddUserButton(true));
        assertFalse(rest().ShowAddUserButton(false));
        rest().mLocation.allowUsers = false;
        assertFalse(rest().ShowAddUserButton(true));
    }

    @Test
    public void qcReportHoldsOnlyOperationsWithFaults() {
        OperationAggregate faulty = new OperationAggregate();
        faulty.operationAlphaNumId = "OP-10";
        faulty.totalProductionCount = 5;
        QcCode code = new QcCode();
        code.alphaNumId = "QC-OS";
        // Records 2 faults under QC-OS for OP-10.
        faulty.AddToInspection(code, 2, false, null, -1);
        OperationAggregate clean = new OperationAggregate();
        clean.operationAlphaNumId = "OP-20";
        rest().mQcOperations.addAll(Arrays.asList(faulty, clean));
        QcPart part = new QcPart();
        part.alphaNumId = "P-COL";

        // Only operations with faults go into the report, each with the given audit count of 4.
        // The part id goes into the extra info.
        Event report = rest().NewReportQcEvent(4, part);
        assertEquals(EventKind.ReportQc, report.eventKind);
        assertEquals("P-COL", report.extraInfoString);
        assertEquals(1, report.qcReport.size());
        assertEquals("OP-10", report.qcReport.get(0).operationAlphaNumId);
        assertEquals(4, report.qcReport.get(0).auditCount);
        assertEquals(2, report.qcReport.get(0).faults.get(0).NoFaults);
    }

    private int CountPosted(Class<?> type) {
        int count = 0;
        for (Object event : posted) {
            count += type.isInstance(event) ? 1 : 0;
        }
        return count;
    }

    private static List<String> Ids(List<Workorder> workorders) {
        List<String> ids = new ArrayList<>();
        for (Workorder workorder : workorders) {
            ids.add(workorder.alphaNumId);
        }
        return ids;
    }
}

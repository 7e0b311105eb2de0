/*
 * Keeps one SignalR hub connection to the server and connects it to the Otto bus in both
 * directions. ConnectSignalR stops any earlier connection and opens a new one over server-sent
 * events. It blocks until the connection is up, then registers hub callbacks that repost server
 * pushes onto the bus through a Handler. The chat and location-use handlers first call
 * CheckConnection, which requests a reconnect instead of proceeding when the hub is missing or not
 * connected. They then invoke hub methods and block for the result. currentChatId and
 * currentChatUser hold the active chat: CreateNewChat sets them and each outgoing message is
 * stamped with them.
 */
package com.renbelio.sfh.rest.api;

import android.os.Handler;

import com.renbelio.sfh.rest.event.AppSettingChangedEvent;
import com.renbelio.sfh.rest.event.CheckDownloadsInfoEvent;
import com.renbelio.sfh.rest.event.ConnectSignalR;
import com.renbelio.sfh.rest.event.EventPushedEvent;
import com.renbelio.sfh.rest.event.IncommingChatMessageEvent;
import com.renbelio.sfh.rest.event.LocationInUse;
import com.renbelio.sfh.rest.event.NewChatRequestedEvent;
import com.renbelio.sfh.rest.event.RequestNewChatEvent;
import com.renbelio.sfh.rest.event.SendChatMessageEvent;
import com.renbelio.sfh.rest.event.SignalRErrorEvent;
import com.renbelio.sfh.rest.event.SignalRSuccessEvent;
import com.renbelio.sfh.rest.event.ToastEvent;
import com.renbelio.sfh.rest.event.UseLocation;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.net.URISyntaxException;
import java.util.concurrent.ExecutionException;

import com.github.signalr4j.client.ConnectionState;
import com.github.signalr4j.client.Platform;
import com.github.signalr4j.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import com.github.signalr4j.client.hubs.HubConnection;
import com.github.signalr4j.client.hubs.HubProxy;
import com.github.signalr4j.client.hubs.SubscriptionHandler1;
import com.github.signalr4j.client.hubs.SubscriptionHandler2;
import com.github.signalr4j.client.transport.ServerSentEventsTransport;

public class MessageService {

    private RestClient mRest;
    private Bus mBus;

    /**
     * Null until ConnectSignalR first runs; CheckConnection treats either being null as having no
     * server.
     */
    private HubConnection connection = null;
    private HubProxy userHub = null;

    /**
     * volatile so that the chatMessage hub callback reads the latest id written by CreateNewChat.
     */
    private volatile String currentChatId;
    private String currentChatUser;

    public MessageService(RestClient rest, Bus bus) {
        mRest = rest;
        mBus = bus;
    }

    @Subscribe
    public void ConnectSignalR(ConnectSignalR event) {
        // Registers the Android platform component with the SignalR library before a connection is
        // built; this is repeated on every connect.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());

        try {
            // Stops any previous connection first, so a repeated ConnectSignalR event replaces the
            // old connection rather than running a second one beside it.
            Disconnect();
            // The server URL is read at connect time, so a server change takes effect on the next
            // ConnectSignalR.
            connection = new HubConnection(mRest.GetServerUrl());
            userHub = connection.createHubProxy("userHub");
            ServerSentEventsTransport transport = new ServerSentEventsTransport(connection.getLogger());

            SignalRFuture<Void> awaitConnection = connection.start(transport);
            try {
                // Blocks the calling thread until the start completes or fails; the hub handlers
                // below are registered only after a successful start.
                awaitConnection.get();

                // Created on the thread running this handler, so it binds to that thread's Looper
                // and throws if the thread has none; the hub callbacks post through it to reach
                // that thread.
                final Handler handler = new Handler();

                userHub.on("addNewMessageToPage", new SubscriptionHandler2<String, String>() {

                    @Override
                    public void run(String sMsg, final String from) {
                        // messages of this kind are ignored
                    }
                }, String.class, String.class);

                userHub.on("pushEvent", new SubscriptionHandler1<Event>() {

                    @Override
                    public void run(final Event fEvent) {
                        // Reposts through the Handler, so the bus receives the event on the thread
                        // that ran ConnectSignalR rather than on the thread delivering the hub
                        // callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBus.post(new EventPushedEvent(fEvent));
                            }
                        });
                    }
                }, Event.class);

                userHub.on("pushSetting", new SubscriptionHandler1<AppSetting>() {
                             @Override
                             public void run(final AppSetting fSetting) {

                                 handler.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         mBus.post(new AppSettingChangedEvent(fSetting));
                                     }
                                 });
                             }
                         }, AppSetting.class
                );

                userHub.on("chatMessage", new SubscriptionHandler1<ChatItem>() {
                    @Override
                    public void run(final ChatItem fChat) {
                        // Messages for any other chat are dropped; currentChatId is null until
                        // CreateNewChat runs, so before then nothing matches.
                        if (fChat.chatId.equals(currentChatId)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // History is changed on the Handler's thread, where the
                                    // bus-driven CreateNewChat also clears and fills it.
                                    mRest.mChatHistory.add(fChat);
                                    mBus.post(new IncommingChatMessageEvent());
                                }
                            });
                        }
                    }
                } , ChatItem.class
                );

                // The pushed version number is ignored; any push only triggers a fresh
                // downloads-info check, which MiscService.onGetAppVersion handles.
                userHub.on("newVersion", new SubscriptionHandler1<Integer>() {
                             @Override
                             public void run(final Integer versionnumber) {
                                           handler.post(new Runnable() {
                                               @Override
                                               public void run() {
                                                   mBus.post(new CheckDownloadsInfoEvent());
                                               }
                                           });
                             }
                         }, Integer.class
                );

                // Posted only after every hub handler is registered.
                mBus.post(new SignalRSuccessEvent());

            } catch (InterruptedException e) {
                // Both failure branches post the same error event, and no handlers are registered
                // in either case.
                mBus.post(new SignalRErrorEvent());
            } catch (final ExecutionException e) {
                mBus.post(new SignalRErrorEvent());
                return;
            }

        } catch (final URISyntaxException e) {
            // A malformed server URL only prints the trace; no SignalR event is posted, so
            // listeners hear of neither success nor error.
            e.printStackTrace();
        }
    }

    @Subscribe
    public void CreateNewChat(RequestNewChatEvent event) {
        if (!CheckConnection())
            return;
        String tChatUser;
        ChatItem tChat = null;

        // The chat opens under the signed-in user's first name, falling back to the location's
        // alphaNumId; with neither, no chat is requested and the current chat state is left
        // unchanged.
        if (mRest.mUserStatus != null && mRest.mUserStatus.firstName != null)
            tChatUser = mRest.mUserStatus.firstName;
        else if (mRest.mLocation != null && mRest.mLocation.alphaNumId != null) {
            tChatUser = mRest.mLocation.alphaNumId;
        } else tChatUser = null;

        if (tChatUser != null) {
            // The current chat and history are reset before the request, so a failed or null reply
            // leaves no active chat.
            currentChatId = "";
            currentChatUser = "";
            mRest.mChatHistory.clear();

            try {
                // Blocks until the hub returns the new chat; an interrupt or failure is swallowed
                // and leaves tChat null, so nothing is posted.
                tChat = userHub.invoke(ChatItem.class, "requsetNewChat", 0, tChatUser).get();

            } catch (InterruptedException | ExecutionException e) {
            }

            if (tChat != null) {
                currentChatId = tChat.chatId;
                currentChatUser = tChat.user;
                // The opening ChatItem becomes the first history entry, before incoming messages
                // are appended by the chatMessage callback.
                mRest.mChatHistory.add(tChat);
                mBus.post(new NewChatRequestedEvent(tChat));
            }
        }
        return;
    }

    @Subscribe
    public void OnSendNewChatMessage(SendChatMessageEvent event) {
        if (!CheckConnection())
            return;

        ChatItem tChat = event.getmItem();

        if (tChat != null) {
            // Overwrites whatever chat id and user the caller set with the active chat's values.
            tChat.chatId = currentChatId;
            tChat.user = currentChatUser;
            try {
                // Blocks until the hub call finishes; only a failure here produces a toast, and
                // success posts nothing.
                userHub.invoke("chatMessage", tChat).get();
            } catch (InterruptedException | ExecutionException e) {
                mBus.post(new ToastEvent("Message not sent. Check your network!"));
            }
        }
        return;
    }

    @Subscribe
    public void UseLocation(UseLocation location) { //Register the usage of a location.
        if (!CheckConnection())
            return;

        String tLocationId;

        if (location != null) {
            tLocationId = null;
            try {
                // Blocks for the hub's reply; a failure or a null reply posts nothing, so callers
                // get no event rather than an error.
                tLocationId = userHub.invoke(String.class, "useLocationId", location.sLocationALphaNumId, location.sMacAddress).get();
            } catch (InterruptedException | ExecutionException e) {
            }
            if (tLocationId != null) {
                mBus.post(new LocationInUse(tLocationId));
            }
        }
        return;
    }

    /**
     * Returns true only when both references exist and the state is Connected. Otherwise it posts
     * ConnectSignalR, which this same class handles, to request a reconnect. The toast appears
     * only when no connection was ever built, not when an existing one has dropped.
     */
    private boolean CheckConnection() {
        if (connection == null || userHub == null) {
            mBus.post(new ConnectSignalR());
            mBus.post(new ToastEvent("No server. Check your network!"));
            return false;
        }

        if (connection.getState() != ConnectionState.Connected) {
            mBus.post(new ConnectSignalR());
            return false;
        }
        return true;
    }

    /**
     * Stops the connection but keeps the connection and userHub references, so CheckConnection
     * later fails on the state check rather than the null check.
     */
    public void Disconnect() {
        if (connection != null) try {
            connection.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

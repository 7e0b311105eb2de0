/*
 * Serves a SignalR-style hub over server-sent events, keeping one message queue per connection
 * token handed out by negotiate. Connect and reconnect stream that queue, send runs a hub method
 * and answers with its result, and abort closes the queue. Hub replies and Push both go through
 * Send, which wraps each call in a numbered message and queues it. Chat members and device
 * locations are kept in maps under the hub's lock. A location id is checked against the back end's
 * data under that data's own lock before it is recorded.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The back-end stand-in's SignalR hub userHub, over the server-sent-events transport: negotiate,
 * connect, send and abort. Hub methods: requsetNewChat(int, String) opens a chat,
 * chatMessage(ChatItem) relays a message to the chat's clients (an error for a chat never opened),
 * useLocationId(String, String) registers a device at a location. Push sends pushEvent, pushSetting, chatMessage or newVersion to
 * every client.
 */
public class Hub {

    private static final String HUB = "userHub";

    private final BackEnd mBackEnd;
    private final Map<String, Client> mClients = new ConcurrentHashMap<>();
    private final Map<String, List<Client>> mChats = new HashMap<>();
    private final Map<String, String> mDeviceLocations = new HashMap<>();
    private int mMessageId;

    private static class Client {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        volatile boolean closed;
    }

    Hub(BackEnd backEnd) {
        mBackEnd = backEnd;
    }

    public int ConnectedClients() {
        return mClients.size();
    }

    public synchronized String LocationOfDevice(String macAddress) {
        return mDeviceLocations.get(macAddress);
    }

    void Handle(HttpExchange exchange, String action, Map<String, String> query) throws IOException {
        Client client = mClients.get(String.valueOf(query.get("connectionToken")));
        switch (action) {
            case "negotiate":
                String token = UUID.randomUUID().toString();
                mClients.put(token, new Client());
                JsonObject negotiation = new JsonObject();
                negotiation.addProperty("Url", "/signalr");
                negotiation.addProperty("ConnectionToken", token);
                negotiation.addProperty("ConnectionId", token);
                negotiation.addProperty("KeepAliveTimeout", 20.0);
                negotiation.addProperty("DisconnectTimeout", 30.0);
                negotiation.addProperty("TryWebSockets", false);
                negotiation.addProperty("ProtocolVersion", "1.3");
                BackEnd.Reply(exchange, 200, "application/json", negotiation.toString().getBytes(StandardCharsets.UTF_8));
                return;
            case "connect":
            case "reconnect":
                if (client != null) {
                    Stream(exchange, client);
                    return;
                }
                break;
            case "send":
                if (client != null) {
                    String data = BackEnd.ParseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("data");
                    BackEnd.Reply(exchange, 200, "application/json", Invoke(client, JsonParser.parseString(data).getAsJsonObject()).toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                break;
            case "abort":
                if (client != null) {
                    Close(client);
                    mClients.values().remove(client);
                }
                BackEnd.Reply(exchange, 200, "application/json", new byte[0]);
                return;
        }
        BackEnd.Reply(exchange, 400, "text/plain", ("Unknown connection for " + action).getBytes(StandardCharsets.UTF_8));
    }

    // Sends the client's messages as they come, and a keep-alive when there is none for a while.
    private void Stream(HttpExchange exchange, Client client) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write("data: initialized\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (!client.closed) {
                String message = client.queue.poll(5, TimeUnit.SECONDS);
                if (!client.closed) {
                    out.write(("data: " + (message != null ? message : "{}") + "\n\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException | InterruptedException e) {
            mClients.values().remove(client);
        }
    }

    private void Close(Client client) {
        client.closed = true;
        client.queue.offer("{}");
    }

    void CloseAll() {
        for (Client client : mClients.values()) {
            Close(client);
        }
        mClients.clear();
    }

    private synchronized void Send(Client client, String method, JsonElement... args) {
        JsonObject call = new JsonObject();
        call.addProperty("H", HUB);
        call.addProperty("M", method);
        JsonArray arguments = new JsonArray();
        for (JsonElement arg : args) {
            arguments.add(arg);
        }
        call.add("A", arguments);
        JsonObject message = new JsonObject();
        message.addProperty("C", "d-" + (++mMessageId));
        JsonArray messages = new JsonArray();
        messages.add(call);
        message.add("M", messages);
        client.queue.offer(message.toString());
    }

    /** Calls the method on every connected client. */
    public void Push(String method, JsonArray args) {
        JsonElement[] arguments = new JsonElement[args.size()];
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = args.get(i);
        }
        for (Client client : mClients.values()) {
            Send(client, method, arguments);
        }
    }

    private JsonObject Invoke(Client client, JsonObject invocation) {
        JsonObject result = new JsonObject();
        result.add("I", invocation.get("I"));
        JsonArray args = invocation.getAsJsonArray("A");
        switch (invocation.get("M").getAsString().toLowerCase()) {
            case "requsetnewchat":
                result.add("R", NewChat(client, args.get(0).getAsInt(), args.get(1).getAsString()));
                break;
            case "chatmessage":
                if (!Relay(args.get(0).getAsJsonObject())) {
                    result.addProperty("E", "No chat " + BackEnd.Str(args.get(0).getAsJsonObject(), "chatId"));
                }
                break;
            case "uselocationid":
                result.add("R", UseLocation(args.get(0).getAsString(), args.get(1).isJsonNull() ? null : args.get(1).getAsString()));
                break;
            default:
                result.addProperty("E", "Unknown hub method " + invocation.get("M").getAsString());
        }
        return result;
    }

    private synchronized JsonObject NewChat(Client client, int userId, String user) {
        String chatId = "chat-" + (mChats.size() + 1);
        List<Client> members = new ArrayList<>();
        members.add(client);
        mChats.put(chatId, members);
        JsonObject chat = new JsonObject();
        chat.addProperty("chatId", chatId);
        chat.addProperty("userId", userId);
        chat.addProperty("user", user);
        chat.addProperty("time", new SimpleDateFormat("HH:mm:ss").format(new Date()));
        chat.addProperty("message", "Chat " + chatId + " opened for " + user);
        return chat;
    }

    // False for a chat that was never opened.
    private synchronized boolean Relay(JsonObject chatItem) {
        List<Client> members = mChats.get(String.valueOf(BackEnd.Str(chatItem, "chatId")));
        if (members != null) {
            for (Client member : members) {
                Send(member, "chatMessage", chatItem);
            }
        }
        return members != null;
    }

    // Answers with the location's id, or nothing for a location the data does not have.
    private JsonElement UseLocation(String locationId, String macAddress) {
        synchronized (mBackEnd.mData) {
            if (mBackEnd.Find("locations", "alphaNumId", locationId) == null) {
                return JsonNull.INSTANCE;
            }
        }
        synchronized (this) {
            mDeviceLocations.put(macAddress, locationId);
        }
        return new JsonPrimitive(locationId);
    }
}

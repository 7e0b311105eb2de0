package com.renbelio.sfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.EventPostedEvent;
import com.renbelio.sfh.rest.event.LocationUsersLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.BackEnd;

/**
 * Each test runs the app against its own back-end stand-in, started with the data file's data and
 * set in the server settings; the device is at location L01 unless a test says otherwise. The screen
 * is tall enough for every list row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h2048dp")
public abstract class AppTestBase {

    protected BackEnd backEnd;
    private HttpServer downServer;
    protected RenbeLioHandsApplication app;
    // Every event posted on the bus, in order
    protected final List<Object> posted = new ArrayList<>();

    @Before
    public void startBackEnd() throws Exception {
        // FileProvider keeps the folders of the first test's app; each test has folders of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        backEnd = BackEnd.start(0, BackEnd.DATA_FILE);
        app = (RenbeLioHandsApplication) RuntimeEnvironment.getApplication();
        // These are set before getRest, since RestClient reads the server settings only when it is
        // built. The password is stored plain and encoded by the client.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PreferenceHandler.pref_key_server_host, "127.0.0.1")
                .putString(PreferenceHandler.pref_key_server_port, String.valueOf(backEnd.getPort()))
                .putString(PreferenceHandler.pref_key_username, "device-1")
                .putString(PreferenceHandler.pref_key_password, "secret")
                .commit();
        PreferenceHandler.saveToPreferences(app, PreferenceHandler.KEY_LAST_KNOWN_LOCATION, "L01");
        // Subscribing to Object records every event, because Otto also delivers to handlers of
        // supertypes. It is registered before getRest so that the client's first posts are caught.
        app.getBus().register(new Object() {
            @Subscribe
            public void OnAnyEvent(Object event) {
                posted.add(event);
            }
        });
        // The client, its services and its hub connection, as the app's first screen makes them
        app.getRest();
    }

    // The hub connection is closed first: it would otherwise go on reconnecting to the stopped
    // stand-in.
    @After
    public void stopBackEnd() {
        rest().UnregisterServices();
        waitFor(() -> backEnd.hub().ConnectedClients() == 0);
        backEnd.stop();
        if (downServer != null) {
            downServer.stop(0);
        }
    }

    /** Points the app back at this test's stand-in, then stops the other one. */
    protected void leave(BackEnd other) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PreferenceHandler.pref_key_server_port, String.valueOf(backEnd.getPort())).commit();
        app.RenewRestIfServerPrefsChanged();
        waitFor(() -> other.hub().ConnectedClients() == 0);
        other.stop();
    }

    /**
     * Points the app at a server that answers every request with 503 after a moment, once the new
     * client's token request has failed. A refused connection fails so fast that the hub client
     * can lose its start's result (MessageService then waits without end).
     */
    protected void serverDown() throws IOException {
        // Port 0 takes a free port on loopback; a backlog of 0 means the system default.
        downServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        downServer.createContext("/", exchange -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = "Service unavailable".getBytes();
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        downServer.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PreferenceHandler.pref_key_server_port, String.valueOf(downServer.getAddress().getPort())).commit();
        // The list is cleared before so that the awaited ApiErrorEvent comes from the new client,
        // and cleared after so that the test sees only its own events.
        posted.clear();
        app.RenewRestIfServerPrefsChanged();
        waitForEvent(ApiErrorEvent.class);
        posted.clear();
    }

    protected Bus bus() {
        return app.getBus();
    }

    protected RestClient rest() {
        return app.getRest();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The main looper is idled each round so that work queued on it runs while the test
            // thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The main screen, once it shows the location's users. */
    protected MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.progressBar.getVisibility() == View.GONE && rest().mLocation != null);
        return main;
    }

    /** Runs a pick screen the main screen started, taps a row of its list and hands back the result. */
    protected <A extends Activity> void pick(Activity caller, Class<A> screen, int listId, int row) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        A pickScreen = Robolectric.buildActivity(screen, started).setup().get();
        RecyclerView list = (RecyclerView) pickScreen.findViewById(listId);
        // Idling lays out the rows before getChildAt. The row is a child index, which the tall
        // screen makes cover every row.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(row).performClick();
        assertTrue(pickScreen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(pickScreen).getResultCode(), shadowOf(pickScreen).getResultIntent());
    }

    /** Does what posts an event, and waits until the status is reloaded after it. */
    protected void reloadAfter(Runnable action) {
        posted.clear();
        action.run();
        // This waits for a LocationUsersLoadedEvent posted after the last EventPostedEvent.
        // Without one, indexOf gives -1 and the wait goes on.
        waitFor(() -> lastPosted(EventPostedEvent.class) != null
                && posted.indexOf(lastPosted(LocationUsersLoadedEvent.class)) > posted.indexOf(lastPosted(EventPostedEvent.class)));
    }

    protected <T> T waitForEvent(Class<T> type) {
        // The result may predate this call unless posted was cleared first.
        waitFor(() -> lastPosted(type) != null);
        return lastPosted(type);
    }

    protected <T> T lastPosted(Class<T> type) {
        // The search runs from the end, so the latest match is returned; subclasses of the type
        // count.
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (type.isInstance(posted.get(i))) {
                return type.cast(posted.get(i));
            }
        }
        return null;
    }
}

package com.renbelio.sfh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.renbelio.sfh.rest.api.RestClient;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.BackEnd;

/**
 * Each test runs the app against its own back-end stand-in, started with the data file's data and
 * set in the server settings; the device is at location L01 unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackEnd backEnd;
    protected RenbeLioHandsApplication app;
    // Every event posted on the bus, in order
    protected final List<Object> posted = new ArrayList<>();

    @Before
    public void startBackEnd() throws Exception {
        backEnd = BackEnd.start(0, BackEnd.DATA_FILE);
        app = (RenbeLioHandsApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PreferenceHandler.pref_key_server_host, "127.0.0.1")
                .putString(PreferenceHandler.pref_key_server_port, String.valueOf(backEnd.getPort()))
                .putString(PreferenceHandler.pref_key_username, "device-1")
                .putString(PreferenceHandler.pref_key_password, "secret")
                .commit();
        PreferenceHandler.saveToPreferences(app, PreferenceHandler.KEY_LAST_KNOWN_LOCATION, "L01");
        app.getBus().register(this);
    }

    @After
    public void stopBackEnd() {
        backEnd.stop();
    }

    @Subscribe
    public void OnAnyEvent(Object event) {
        posted.add(event);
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

    protected <T> T waitForEvent(Class<T> type) {
        waitFor(() -> lastPosted(type) != null);
        return lastPosted(type);
    }

    protected <T> T lastPosted(Class<T> type) {
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (type.isInstance(posted.get(i))) {
                return type.cast(posted.get(i));
            }
        }
        return null;
    }
}

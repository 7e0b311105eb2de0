package io.flic.flic2libandroid;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Flic 2 library's manager (a device's library, not served). Buttons come into
 * range through addButtonInRange, the stand-in's own call; a scan grabs the first one in range,
 * which then stays paired for the life of the process.
 */
public class Flic2Manager {

    private static Flic2Manager sInstance;
    private static final List<Flic2Button> sButtonsInRange = new ArrayList<>();

    private final Handler mHandler;
    private final List<Flic2Button> mButtons = new ArrayList<>();

    private Flic2Manager(Handler handler) {
        mHandler = handler;
    }

    public static synchronized Flic2Manager initAndGetInstance(Context context, Handler handler) {
        if (sInstance == null) {
            sInstance = new Flic2Manager(handler);
        }
        return sInstance;
    }

    public static synchronized Flic2Manager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("initAndGetInstance has not been called");
        }
        return sInstance;
    }

    public static void addButtonInRange(String serialNumber) {
        synchronized (sButtonsInRange) {
            sButtonsInRange.add(new Flic2Button(serialNumber));
        }
    }

    public List<Flic2Button> getButtons() {
        return new ArrayList<>(mButtons);
    }

    public void startScan(final Flic2ScanCallback callback) {
        final Flic2Button button;
        synchronized (sButtonsInRange) {
            button = sButtonsInRange.isEmpty() ? null : sButtonsInRange.remove(0);
        }
        if (button != null) {
            button.connect();
            mButtons.add(button);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(button != null ? Flic2ScanCallback.RESULT_SUCCESS : Flic2ScanCallback.RESULT_NO_BUTTON_FOUND, button);
            }
        });
    }
}

package io.flic.flic2libandroid;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Flic 2 button (a device, its library not served). press is the stand-in's own
 * call: a connected button hands the press to its listeners, as the real button does over
 * Bluetooth.
 */
public class Flic2Button {

    private final String mSerialNumber;
    private final List<Flic2ButtonListener> mListeners = new ArrayList<>();
    private long mReadyTimestamp;

    Flic2Button(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void connect() {
        mReadyTimestamp = System.currentTimeMillis();
    }

    public long getReadyTimestamp() {
        return mReadyTimestamp;
    }

    public void addListener(Flic2ButtonListener listener) {
        mListeners.add(listener);
    }

    public void press(boolean isSingleClick, boolean isDoubleClick, boolean isHold) {
        if (mReadyTimestamp == 0) {
            return;
        }
        for (Flic2ButtonListener listener : new ArrayList<>(mListeners)) {
            listener.onButtonSingleOrDoubleClickOrHold(this, false, false, System.currentTimeMillis(), isSingleClick, isDoubleClick, isHold);
        }
    }
}

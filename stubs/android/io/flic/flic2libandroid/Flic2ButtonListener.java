package io.flic.flic2libandroid;

/**
 * Stand-in for the Flic 2 library's button listener (a device's library, not served).
 */
public abstract class Flic2ButtonListener {

    public void onButtonSingleOrDoubleClickOrHold(Flic2Button button, boolean wasQueued, boolean lastQueued, long timestamp, boolean isSingleClick, boolean isDoubleClick, boolean isHold) {
    }
}

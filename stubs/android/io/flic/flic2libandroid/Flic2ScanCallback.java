package io.flic.flic2libandroid;

/**
 * Stand-in for the Flic 2 library's scan result callback (a device's library, not served).
 */
public interface Flic2ScanCallback {

    int RESULT_SUCCESS = 0;
    int RESULT_NO_BUTTON_FOUND = 1;

    void onComplete(int result, Flic2Button button);
}

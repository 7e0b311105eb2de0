package com.renbelio.sfh;

import android.app.Fragment;

/**
 * Host of MainPreferenceFragment; leaving it restarts the app from its launcher.
 */
public class SettingsActivity extends FragmentHostActivity {

    @Override
    protected Fragment NewFragment() {
        // Each call builds a new fragment; none is kept or reused here.
        return new MainPreferenceFragment();
    }
}

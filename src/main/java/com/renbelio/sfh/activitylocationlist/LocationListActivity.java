package com.renbelio.sfh.activitylocationlist;

import android.app.Fragment;

import com.renbelio.sfh.FragmentHostActivity;

/**
 * Host of LocationListFragment, over the locations already loaded; the tapped one is the result.
 */
public class LocationListActivity extends FragmentHostActivity {

    @Override
    protected Fragment NewFragment() {
        // Each call builds a new fragment; none is kept or reused here.
        return new LocationListFragment();
    }
}

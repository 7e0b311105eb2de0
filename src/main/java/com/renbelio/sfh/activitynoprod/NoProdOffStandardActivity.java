package com.renbelio.sfh.activitynoprod;

import android.app.Fragment;

import com.renbelio.sfh.FragmentHostActivity;

/**
 * Host of NoProdOffStandardFragment, over the offstandards already loaded; the result's
 * "action_kind" says what was picked.
 */
public class NoProdOffStandardActivity extends FragmentHostActivity {

    @Override
    protected Fragment NewFragment() {
        // Each call builds a new fragment; none is kept or reused here.
        return new NoProdOffStandardFragment();
    }
}

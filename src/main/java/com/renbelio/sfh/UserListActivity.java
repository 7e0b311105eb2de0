package com.renbelio.sfh;

import android.app.Fragment;

/**
 * Host of UserListFragment: all users with the "requestCode" extra 17, the location's users
 * without it; the tapped one is the result.
 */
public class UserListActivity extends FragmentHostActivity {

    @Override
    protected Fragment NewFragment() {
        // Each call builds a new fragment; none is kept or reused here.
        return new UserListFragment();
    }
}

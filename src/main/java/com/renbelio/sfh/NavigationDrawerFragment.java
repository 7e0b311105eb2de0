/*
 * Builds the app's navigation drawer: a vertical menu whose entries depend on the device (tag
 * writing only when NFC is present and on, the Flic entry only when Flic set-up succeeds), wired
 * to a DrawerLayout and toolbar by setUp. The host activity calls setUp once the fragment is
 * attached, passing the id of the drawer container view; menu taps arrive through MenuItemClicked,
 * which closes the drawer and hands the item to MainActivity. A stored preference records whether
 * the user has ever opened the drawer, so it opens on its own only until then.
 */
package com.renbelio.sfh;

import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.flic.lib.FlicAppNotInstalledException;
import io.flic.lib.FlicManager;
import io.flic.lib.FlicManagerInitializedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of RenbeLio navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Values stored as each menu item's menuKind to identify its action; they are not list
     * positions, since the list order differs and some entries can be absent.
     */
    public static final int
            MENU_ITEM_EXIT = 0,
            MENU_ITEM_SETTINGS = 1,
            MENU_ITEM_CHAT = 2,
            MENU_ITEM_ABOUT = 3,
            MENU_ITEM_WRITE_TAG = 4,
            MENU_ITEM_BROWSE_WEB = 5,
            MENU_ITEM_USER_HISTORY = 6,
            MENU_ITEM_LOCATION_HISTORY = 7,
            MENU_ITEM_UNIT_HISTORY = 8,
            MENU_ITEM_ME_AND_MY_TEAM = 9,
            MENU_ITEM_GRAB_FLIC = 10,
            MENU_ITEM_SPACE = -1;
    private RecyclerView recyclerViewMenuList;
    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private NavigationDrawerMenuAdapter adapter;
    private View containerView;
    /**
     * True when the fragment is recreated from saved state, which stops setUp from opening the
     * drawer again.
     */
    private boolean mFromSavedInstanceState;
    /**
     * Persisted as the string "true" or "false" under KEY_USER_LEARNED_DRAWER.
     */
    private boolean mUserLearnedDrawer;

    public NavigationDrawerFragment() {
    }

    public static void getData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.

        mUserLearnedDrawer = Boolean.valueOf(PreferenceHandler.readFromPreferences(getActivity(), PreferenceHandler.KEY_USER_LEARNED_DRAWER, "false"));

        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerViewMenuList = (RecyclerView) v.findViewById(R.id.nav_drawer_menu_list);

        // List order top to bottom: web, me and my team, user, location and unit history, optional
        // tag writing, optional Flic, settings, about, exit.
        List<NavigationDrawerMenuItem> data = new ArrayList<>();
        data.add(new NavigationDrawerMenuItem(MENU_ITEM_BROWSE_WEB, R.drawable.ic_action_cloud, getString(R.string.action_browse_web)));
        data.add(new NavigationDrawerMenuItem(MENU_ITEM_ME_AND_MY_TEAM, R.drawable.ic_action_cloud, getString(R.string.action_browse_me_and_my_team)));
        data.add(new NavigationDrawerMenuItem(MENU_ITEM_USER_HISTORY, R.drawable.ic_action_cloud, getString(R.string.action_browse_user_history)));
        data.add(new NavigationDrawerMenuItem(MENU_ITEM_LOCATION_HISTORY, R.drawable.ic_action_cloud, getString(R.string.action_browse_location_history)));
        data.add(new NavigationDrawerMenuItem(MENU_ITEM_UNIT_HISTORY, R.drawable.ic_action_cloud, getString(R.string.action_browse_unit_history)));
        final NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
        // NFC is checked only when the view is built, so turning NFC on later does not add the tag
        // entry until the view is created again.
        if (nfcAdapter != null && nfcAdapter.isEnabled())
            data.add(new NavigationDrawerMenuItem(MENU_ITEM_WRITE_TAG, R.drawable.ic_action_new_label_dark, getString(R.string.action_write_tag)));

        // the Flic menu entry is only offered when the Flic app is installed
        boolean bFlicInstalled = false;
        // bFlicInstalled turns true only if both calls return without the not-installed exception;
        // the initialised callback does nothing.
        try {
            FlicManager.setAppCredentials("YOUR_FLIC_APP_ID", "YOUR_FLIC_APP_SECRET", ".RenbeLioHandsApplication");
            FlicManager.getInstance(getActivity(), new FlicManagerInitializedCallback() {
                @Override
                public void onInitialized(FlicManager manager) {
                }
            });
            bFlicInstalled = true;
        } catch (FlicAppNotInstalledException err) {
        }
        if (bFlicInstalled) {
            data.add(new NavigationDrawerMenuItem(MENU_ITEM_GRAB_FLIC, R.drawable.ic_action_bluetooth, getString(R.string.action_grab_flic)));
        }

        data.add(new NavigationDrawerMenuItem(MENU_ITEM_SETTINGS, R.drawable.ic_action_settings, getString(R.string.action_settings)));
        data.add(new NavigationDrawerMenuItem(MENU_ITEM_ABOUT, R.drawable.ic_action_about_dark, getString(R.string.action_about)));

        // Exit is always last and passes 0 as its icon resource.
        data.add(new NavigationDrawerMenuItem(MENU_ITEM_EXIT, 0, getString(R.string.action_exit)));

        // The adapter gets this fragment as well as the activity and the item list.
        adapter = new NavigationDrawerMenuAdapter(getActivity(), this, data);

        recyclerViewMenuList.setAdapter(adapter);
        recyclerViewMenuList.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    /**
     * fragmentId names the view in the activity layout that holds this fragment; that view is what
     * the DrawerLayout opens and closes.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_closed) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Only the first opening writes the preference; later openings skip the write.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    PreferenceHandler.saveToPreferences(getActivity(), PreferenceHandler.KEY_USER_LEARNED_DRAWER, "" + mUserLearnedDrawer);
                }
                // Makes the activity rebuild its options menu to suit the open drawer.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Fades the toolbar as the drawer opens: offset 0.3 gives alpha 0.7 and 0.5 gives
                // 0.5. From 0.6 upward the alpha is no longer updated, so it keeps the last value
                // set, about 0.4, until the offset drops below 0.6.
                if (slideOffset < 0.6)
                    toolbar.setAlpha(1 - slideOffset);
            }
        };

        // Opens the drawer at start for a user who has never opened it, unless the fragment was
        // restored from saved state.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(containerView);
        }

        // The toggle becomes the drawer listener, so the open, close and slide overrides above run
        // on drawer events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Sync the toggle icon state once the layout has been processed.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }

    public void MenuItemClicked(NavigationDrawerMenuItem navigationDrawerMenuItem) {
        // Exit leaves the drawer open while every other item closes it; the host activity must be
        // a MainActivity for the cast below.
        if (navigationDrawerMenuItem.menuKind != MENU_ITEM_EXIT)
            mDrawerLayout.closeDrawer(containerView);

        ((MainActivity) getActivity()).onNavigationDrawerItemSelected(navigationDrawerMenuItem);
    }

}

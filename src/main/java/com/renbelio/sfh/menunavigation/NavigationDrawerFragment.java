package com.renbelio.sfh.menunavigation;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.PreferenceHandler;
import com.renbelio.sfh.R;

import io.flic.flic2libandroid.Flic2Manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Side drawer holding the app's main menu. The hosting activity must call setUp before the drawer
 * can open, close or report clicks, and must be a MainActivity.
 */
public class NavigationDrawerFragment extends Fragment {

    public NavigationDrawerFragment() {
    }

    // Menu items IDs
    public static final int MENU_ITEM_SPACE = -1;
    /**
     * Menu ids are matched against menuKind when an item is clicked, so each id must stay unique.
     * MENU_ITEM_SPACE is the only negative id.
     */
    public static final int MENU_ITEM_EXIT = 0;
    public static final int MENU_ITEM_SETTINGS = 1;
    public static final int MENU_ITEM_CHAT = 2;
    public static final int MENU_ITEM_ABOUT = 3;
    public static final int MENU_ITEM_WRITE_TAG = 4;
    public static final int MENU_ITEM_BROWSE_WEB = 5;
    public static final int MENU_ITEM_USER_HISTORY = 6;
    public static final int MENU_ITEM_LOCATION_HISTORY = 7;
    public static final int MENU_ITEM_UNIT_HISTORY = 8;
    public static final int MENU_ITEM_ME_AND_MY_TEAM = 9;
    public static final int MENU_ITEM_GRAB_FLIC = 10;
    public static final int MENU_ITEM_PAIR_SCANNER = 11;
    public static final int MENU_ITEM_PTO_REQUEST = 12;

    private RecyclerView recyclerViewMenuList; // Menu RecyclerView its adapter, data collection and layout manager
    private NavigationDrawerMenuAdapter adapter; // adapter to create each menu item

    private ActionBarDrawerToggle mDrawerToggle; // Drawer for the navigation menu
    private DrawerLayout mDrawerLayout; // Drawer for the navigation menu

    private boolean mUserLearnedDrawer; // Indicate that the user has manually opened the drawer
    private boolean mFromSavedInstanceState; // init the drawer when app starts for first time or not

    private View containerView;
    public Context contextThemeWrapper;

    public static void getData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from shared preferences if the user has learned about the drawer navigation menu or not
        mUserLearnedDrawer = Boolean.valueOf(PreferenceHandler.readFromPreferences(getActivity(), PreferenceHandler.KEY_USER_LEARNED_DRAWER, "false"));

        // If savedInstanceState is not null then the fragment is created by the system and the user might not have learned about the drawer
        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the fragment view
        // Use ContextThemeWrapper to get access to apply the displayed theme to the newly inflated menu items

        contextThemeWrapper = new ContextThemeWrapper(getActivity(), getActivity().getTheme());
        // The cloned inflater uses the activity theme, so the menu rows take the same attributes
        // as the rest of the screen.
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View layout = localInflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        // Initialization of Recycler view
        recyclerViewMenuList = (RecyclerView) layout.findViewById(R.id.nav_drawer_menu_list);

        // List order is display order: browse and history entries first, then hardware entries,
        // then settings, about and exit last.
        List<NavigationDrawerMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_BROWSE_WEB, R.drawable.ic_browse_renbelio, getString(R.string.action_browse_web)));
        menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_ME_AND_MY_TEAM, R.drawable.ic_me_and_my_team, getString(R.string.action_browse_me_and_my_team)));
        menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_USER_HISTORY, R.drawable.ic_user_history, getString(R.string.action_browse_user_history)));
        menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_LOCATION_HISTORY, R.drawable.ic_location_history, getString(R.string.action_browse_location_history)));
        menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_UNIT_HISTORY, R.drawable.ic_unit_history, getString(R.string.action_browse_unit_history)));
        menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_PTO_REQUEST, R.drawable.ic_pto_request, getString(R.string.action_pto_request)));

        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
        // The write-tag entry is only shown when the device has an NFC adapter and it is switched
        // on. The list is built once per view, so switching NFC on later does not add the entry
        // until the view is rebuilt.
        if ((nfcAdapter != null) && (nfcAdapter.isEnabled())) {
            menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_WRITE_TAG, R.drawable.ic_write_nfc_tag, getString(R.string.action_write_tag)));
        }

        boolean hasFlic = false;
        // Any paired Flic button changes the label from grab to reconnect. The entry itself is
        // always added.
        try {
            hasFlic = Flic2Manager.getInstance().getButtons().size() > 0;
        }
        catch (SecurityException ex) {
            // Without the needed permission no paired buttons are assumed
        }
        menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_GRAB_FLIC, R.drawable.ic_bluetooth_button, getString(hasFlic ? R.string.action_reconnect_flics : R.string.action_grab_flic)));
        menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_PAIR_SCANNER, R.drawable.ic_bluetooth_scanner, getString(R.string.action_pair_scanner)));

        menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_SETTINGS, R.drawable.ic_settings, getString(R.string.action_settings)));
        menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_ABOUT, R.drawable.ic_about, getString(R.string.action_about)));
        menuItems.add(new NavigationDrawerMenuItem(MENU_ITEM_EXIT, R.drawable.ic_exit, getString(R.string.action_exit)));

        adapter = new NavigationDrawerMenuAdapter(getActivity(), NavigationDrawerFragment.this, menuItems);
        recyclerViewMenuList.setAdapter(adapter);
        recyclerViewMenuList.setLayoutManager(new LinearLayoutManager(getActivity()));

        return layout;
    }

    /**
     * The drawer is opened with the view found by fragmentId, so the id must match the fragment's
     * container inside drawerLayout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        //Main container view for the drawer navigation
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_closed) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The flag is written to preferences only on the first open, not on every open.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    PreferenceHandler.saveToPreferences(getActivity(), PreferenceHandler.KEY_USER_LEARNED_DRAWER, mUserLearnedDrawer + "");
                }
                // to show the menu options for the current displayed fragment
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // to hide the menu options for the current displayed fragment
                getActivity().invalidateOptionsMenu();
            }

            // Operations to be performed on sliding the drawer

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The toolbar fades from alpha 1 down to 0.4 and then stops fading. For example,
                // an offset of 0.5 gives alpha 0.5, and offsets from 0.6 to 1 leave the last value
                // set.
                if (slideOffset < 0.6) {
                    toolbar.setAlpha(1 - slideOffset);
                }
            }
        };

        // open drawer navigation for the first time when the app starts for the first time
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(containerView);
        }

        // add the drawer toggle to be used by the drawer layout
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // synchronize the state of the drawer toggle
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * Exit leaves the drawer open and hands over straight away. Every other item closes the drawer
     * first and is then passed to the activity.
     */
    public void MenuItemClicked(NavigationDrawerMenuItem menuItem) {
        if (menuItem.menuKind != MENU_ITEM_EXIT) {
            mDrawerLayout.closeDrawer(containerView);
        }
        ((MainActivity) getActivity()).onNavigationDrawerItemSelected(menuItem);
    }
}

/*
 * Covers the navigation drawer's items and the settings screen. drawerItem, which DevicesTest also
 * uses, finds a drawer row by its label, taps it and runs the main looper. browsed builds on it to
 * read the address a browse item opens, minus the server's base. The settings tests check the
 * summaries, the restart that leaving settings causes, and that a restarted main screen uses the
 * changed server and theme.
 */
package com.renbelio.sfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.BackEnd;

public class DrawerAndSettingsTest extends AppTestBase {

    /**
     * Only rows the list has laid out are searched. Running the looper after the click lets work
     * the click posted finish before the caller asserts. Throws AssertionError when no row's title
     * matches exactly.
     */
    static void drawerItem(MainActivity main, String title) {
        // The drawer fragment's list takes the fragment's id.
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.fragment_navigation_drawer);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView label = (TextView) menu.getChildAt(i).findViewById(R.id.nav_drawer_menu_list_title);
            if (label.getText().toString().equals(title)) {
                menu.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No drawer item " + title);
    }

    private String browsed(MainActivity main, String title) {
        drawerItem(main, title);
        // Drops as many characters as this test's back end base URL has, leaving the path, as in
        // /History/User/U100; substring does not check that the data really starts with that base.
        return shadowOf(main).getNextStartedActivity().getDataString().substring(("http://127.0.0.1:" + backEnd.getPort()).length());
    }

    @Test
    public void drawerItemsDoWhatTheirNamesSay() {
        MainActivity main = startMain();
        assertEquals("/", browsed(main, "Browse web"));
        // The paths carry the user U100, the location L01 and the unit U-1001-01 from the loaded
        // status.
        assertEquals("/MeAndMyTeam?user=U100", browsed(main, "Me and my team"));
        assertEquals("/History/User/U100", browsed(main, "User history"));
        assertEquals("/History/Location/L01", browsed(main, "Location history"));
        assertEquals("/History/Unit/U-1001-01", browsed(main, "Unit history"));
        assertEquals("/PtoRequest?user=U100", browsed(main, "PTO request"));

        drawerItem(main, "Settings");
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawerItem(main, "About");
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 5.1.D20250707.11 (76)", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        drawerItem(main, "Exit");
        // Exit finishes the screen and stops the ForegroundService that the start launched.
        assertTrue(main.isFinishing());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void settingsShowTheirValuesAndLeavingRestartsTheApp() {
        // Stored before the screen is built, so the first summary shows theme "0".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PreferenceHandler.pref_key_theme_selection, "0").commit();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragment settings = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(R.id.host_content_frame);
        assertEquals("Dark", settings.findPreference(PreferenceHandler.pref_key_theme_selection).getSummary().toString());
        assertEquals("127.0.0.1", settings.findPreference(PreferenceHandler.pref_key_server_host).getSummary().toString());
        // Changing the preference while the screen is up updates its summary, so the screen
        // follows preference changes.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PreferenceHandler.pref_key_theme_selection, "1").commit();
        assertEquals("Light", settings.findPreference(PreferenceHandler.pref_key_theme_selection).getSummary().toString());

        // Leaving is simulated by pausing alone; the restart intent must have the
        // FLAG_ACTIVITY_CLEAR_TASK bit among its flags.
        controller.pause();
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void afterTheRestartTheNewServerAndThemeAreUsed() throws Exception {
        // A first start makes the client against this test's back end, so the new settings have
        // one to replace.
        startMain();
        BackEnd other = BackEnd.start(0, BackEnd.DATA_FILE);
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(PreferenceHandler.pref_key_server_port, String.valueOf(other.getPort()))
                    .putString(PreferenceHandler.pref_key_theme_selection, "1").commit();
            // Clears the loaded location, so startMain's wait holds only after the new screen has
            // loaded it again from the other server.
            rest().mLocation = null;
            MainActivity main = startMain();
            assertEquals("http://127.0.0.1:" + other.getPort(), rest().GetServerUrl());
            // The other back end uses the same data file, so location L01 has the same title.
            assertEquals("Sewing line 1", main.getTitle().toString());
            // Theme "1" gives the app bar a light gray background.
            assertEquals(Color.LTGRAY, ((ColorDrawable) main.findViewById(R.id.app_bar).getBackground()).getColor());
        } finally {
            leave(other);
        }
    }
}

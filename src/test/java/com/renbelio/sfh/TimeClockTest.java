/*
 * Robolectric tests for the time clock on the main screen. They cover sign-in, breaks,
 * off-standard work and sign-out as shown on the bottom status strip, choosing a location when
 * none is saved, the history and exit buttons, and how a server error ends a pending load. Clicks
 * that change the user's status go through click, which wraps them in reloadAfter before the strip
 * is read. Lists opened for a result are picked from with pick, and the strip is checked by its
 * background colour and status text.
 */
package com.renbelio.sfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbelio.sfh.activitylocationlist.LocationListActivity;
import com.renbelio.sfh.activitynoprod.NoProdOffStandardActivity;
import com.renbelio.sfh.rest.event.ApiErrorEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TimeClockTest extends AppTestBase {

    private int stripColor(MainActivity main) {
        // Assumes the strip background is a ColorDrawable; its colour tells which status is shown.
        return ((ColorDrawable) main.findViewById(R.id.bottom_status_strip_area).getBackground()).getColor();
    }

    private String stripText(MainActivity main) {
        return ((TextView) main.findViewById(R.id.bottom_standard_status)).getText().toString();
    }

    private void click(MainActivity main, int id) {
        reloadAfter(() -> main.findViewById(id).performClick());
    }

    @Test
    public void signInBreakOffStandardAndSignOutShowOnTheStrip() {
        MainActivity main = startMain();
        assertEquals(ContextCompat.getColor(main, R.color.statusOpenColor), stripColor(main));

        // Adding a person loads the users first, and the pick from the user list happens only once
        // the REST layer holds them.
        main.findViewById(R.id.app_bar_add_person).performClick();
        waitFor(() -> !rest().mUsers.isEmpty());
        pick(main, UserListActivity.class, R.id.user_list, 1);
        waitFor(() -> rest().mUserStatus.alphaNumId.equals("U101") && rest().mUserStatus.isSignedIn);
        assertEquals("Bob Kim", main.getSupportActionBar().getSubtitle().toString());
        // The signed-in user is also saved in preferences as the last valid user.
        assertEquals("U101", PreferenceHandler.readFromPreferences(main, PreferenceHandler.KEY_LAST_VALID_USER, null));

        // The pause button toggles. The first click starts a break and renames the button to End
        // break, and the second ends the break and brings back the open colour.
        click(main, R.id.clocklist_pause_button);
        assertEquals(ContextCompat.getColor(main, R.color.statusPauseColor), stripColor(main));
        assertEquals("End break", ((Button) main.findViewById(R.id.clocklist_pause_button)).getText().toString());
        click(main, R.id.clocklist_pause_button);
        assertEquals(ContextCompat.getColor(main, R.color.statusOpenColor), stripColor(main));

        main.findViewById(R.id.clocklist_offstandard_button).performClick();
        // The off-standard pick is made only after the offstandards are loaded and the progress
        // bar is hidden. The strip then shows the text of the chosen offstandard, and the button
        // that returns to standard work appears.
        waitFor(() -> !rest().mOffstandards.isEmpty() && main.progressBar.getVisibility() == View.GONE);
        pick(main, NoProdOffStandardActivity.class, R.id.offstandard_list, 0);
        waitFor(() -> rest().mUserStatus.onOffStandard);
        assertEquals(ContextCompat.getColor(main, R.color.statusOffstandardColor), stripColor(main));
        assertEquals("OS-MR-Machine repair", stripText(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.clocklist_onstandard_button).getVisibility());
        click(main, R.id.clocklist_onstandard_button);
        assertEquals("Standard", stripText(main));

        // After sign-out, the add-person button is visible again, and a pause tap is refused with
        // a toast because nobody is signed in.
        click(main, R.id.clocklist_signout_button);
        assertEquals(ContextCompat.getColor(main, R.color.statusClosedColor), stripColor(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_bar_add_person).getVisibility());
        main.findViewById(R.id.clocklist_pause_button).performClick();
        assertEquals("Sign in first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoSavedLocationTheUserPicksOne() {
        // An empty saved location makes the main screen load the locations and ask for one. The
        // pick waits until both locations are loaded and the progress bar is hidden.
        PreferenceHandler.saveToPreferences(app, PreferenceHandler.KEY_LAST_KNOWN_LOCATION, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> rest().mLocations.size() == 2 && main.progressBar.getVisibility() == View.GONE);
        pick(main, LocationListActivity.class, R.id.location_list, 1);
        waitFor(() -> rest().mLocation != null && main.progressBar.getVisibility() == View.GONE);
        assertEquals("Cutting table", main.getTitle().toString());
        assertEquals("L02", PreferenceHandler.readFromPreferences(main, PreferenceHandler.KEY_LAST_KNOWN_LOCATION, null));
        // The choice is saved as the last known location, and the back end gets a locationTech
        // entry for L02 whose port is the back end's own port.
        waitFor(() -> backEnd.data().getAsJsonObject("locationTech").has("L02"));
        assertEquals(String.valueOf(backEnd.getPort()), backEnd.data().getAsJsonObject("locationTech").getAsJsonObject("L02").get("port").getAsString());
    }

    @Test
    public void historyOpensTheUsersPageAndExitLeaves() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.clocklist_history_button).performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        // The history page is the server URL followed by the signed-in user's id, here U100.
        assertEquals(rest().GetServerUrl() + "/History/User/U100", browse.getDataString());
        main.findViewById(R.id.clocklist_exit_button).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverErrorIsShownAndStopsTheProgress() throws Exception {
        MainActivity main = startMain();
        // With the server down, the add-person tap shows the progress bar at once. The API error
        // event must then hide it and show the server message.
        serverDown();
        main.findViewById(R.id.app_bar_add_person).performClick();
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
        waitForEvent(ApiErrorEvent.class);
        assertEquals(View.GONE, main.progressBar.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The server did not answer."));
        // The pick that waited for the users is not started.
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }
}

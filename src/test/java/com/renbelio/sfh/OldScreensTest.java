/*
 * Robolectric tests for the clock list, user list and old job list screens, which give their
 * choice back through the result intent. Each test first starts the main activity through the base
 * class. It then posts a load event on the bus and waits until the REST layer holds the data the
 * screen lists, and only then builds the screen, so the list has rows to click. Results are read
 * from the shadow's result intent, and the JSON extras are parsed back with Gson.
 */
package com.renbelio.sfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renbelio.sfh.rest.api.EventKind;
import com.renbelio.sfh.rest.api.Offstandard;
import com.renbelio.sfh.rest.api.Workorder;
import com.renbelio.sfh.rest.event.EventPostEvent;
import com.renbelio.sfh.rest.event.OffstandardsLoadEvent;
import com.renbelio.sfh.rest.event.WorkordersLoadEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OldScreensTest extends AppTestBase {

    /**
     * Builds the clock list only after the three offstandards of location L01 are loaded; a screen
     * built earlier would have an offstandard list with no rows for the tests to click.
     */
    private ClockListActivity openClockList() {
        startMain();
        bus().post(new OffstandardsLoadEvent("L01"));
        waitFor(() -> rest().mOffstandards.size() == 3);
        return Robolectric.buildActivity(ClockListActivity.class).setup().get();
    }

    @Test
    public void actionsReturnTheirKind() {
        ClockListActivity clock = openClockList();
        assertEquals("Ann Lee", clock.getTitle().toString().trim());
        assertEquals("2", ((TextView) clock.findViewById(R.id.top_toolbarTextViewGroup)).getText().toString());
        // Ann is signed in and working: she can sign out or pause, another user can sign in.
        assertEquals(View.VISIBLE, clock.findViewById(R.id.fragment_clocklist_signin).getVisibility());
        assertEquals(View.VISIBLE, clock.findViewById(R.id.fragment_clocklist_pause).getVisibility());
        assertEquals(View.GONE, clock.findViewById(R.id.fragment_clocklist_exit_pause).getVisibility());
        assertEquals(View.GONE, clock.findViewById(R.id.fragment_clocklist_exit_offstandard).getVisibility());

        // A pause tap posts an EnterPause event and leaves the screen open, unlike the offstandard
        // pick that follows.
        clock.findViewById(R.id.fragment_clocklist_pause_button).performClick();
        assertEquals(EventKind.EnterPause, lastPosted(EventPostEvent.class).GetEvent().eventKind);
        assertFalse(clock.isFinishing());

        ((RecyclerView) clock.findViewById(R.id.offstandard_list)).getChildAt(1).performClick();
        // The click on the second offstandard row must finish the screen and return the
        // offstandard action kind, with the chosen offstandard serialised as JSON under
        // "offstandard", here OS-TR.
        assertTrue(clock.isFinishing());
        assertEquals(ClockListActivity.RETURNING_ACTION_KIND_OFFSTANDARD, shadowOf(clock).getResultIntent().getIntExtra("action_kind", 0));
        assertEquals("OS-TR", new Gson().fromJson(shadowOf(clock).getResultIntent().getStringExtra("offstandard"), Offstandard.class).alphaNumId);

        // A second, newly built screen checks the long tap on sign-in, which returns its own
        // action kind.
        ClockListActivity other = Robolectric.buildActivity(ClockListActivity.class).setup().get();
        other.findViewById(R.id.fragment_clocklist_signin).performLongClick();
        assertEquals(ClockListActivity.RETURNING_ACTION_KIND_SIGN_IN_LONG, shadowOf(other).getResultIntent().getIntExtra("action_kind", 0));
    }

    @Test
    public void theUserIsChangedFromTheLocationsUsers() {
        ClockListActivity clock = openClockList();
        // The group button starts the user list for a result, and the start is waited for because
        // it may come after the click returns.
        clock.findViewById(R.id.top_toolbarImageButtonGroup).performClick();
        waitFor(() -> shadowOf(clock).peekNextStartedActivityForResult() != null);
        pick(clock, UserListActivity.class, R.id.user_list, 1);
        assertEquals("U101", rest().mUserStatus.alphaNumId);
        // RefreshHeader is called before the title is read, so the title reflects the user the
        // REST layer now holds.
        clock.RefreshHeader();
        assertEquals("Bob Kim", clock.getTitle().toString().trim());
    }

    @Test
    public void theOldJobListReturnsTheFilteredPick() {
        startMain();
        bus().post(new WorkordersLoadEvent());
        waitFor(() -> rest().mWorkorders.size() == 3);
        // Request code 20 is passed in the intent, the same code the status items test sees on the
        // work order pick the main screen starts.
        JobListActivity jobs = Robolectric.buildActivity(JobListActivity.class, new Intent().putExtra("requestCode", 20)).setup().get();
        ((EditText) jobs.findViewById(R.id.job_text_filter_wo)).setText("jacket");
        // Idling the main looper lets the work posted by the filter text run before row 0 is
        // clicked, so row 0 is the jacket order WO-2001.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) jobs.findViewById(R.id.job_list)).getChildAt(0).performClick();
        assertEquals("WO-2001", new Gson().fromJson(shadowOf(jobs).getResultIntent().getStringExtra("workorder"), Workorder.class).alphaNumId);
    }
}

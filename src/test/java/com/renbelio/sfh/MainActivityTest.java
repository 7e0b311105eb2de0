/*
 * Exercises the main screen against the back end's data. It checks the title, user and status
 * shown at start, how status items are split among the dashboard lists and tabs, and a circle item
 * toggling with its partner. It also covers the ticking work time, the indicator views' drawing,
 * the week statistics rows, the status strip and circle for each user state, the crash dialog
 * settings and toasts. Most tests call startMain and read views. Some change MainActivity's static
 * status list or the back end's data and then run the main looper.
 */
package com.renbelio.sfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.renbelio.sfh.rest.api.LocationStatus;
import com.renbelio.sfh.rest.api.StatusInfoItem;
import com.renbelio.sfh.rest.api.UserStatus;
import com.renbelio.sfh.rest.event.ToastEvent;
import com.renbelio.sfh.rest.event.UserStatsLoadEvent;
import com.renbelio.sfh.rest.event.UserStatsLoadedEvent;

import org.acra.ACRA;
import org.acra.CrashReportDialog;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    /**
     * Counts the adapter's items, not the laid-out rows, so the result does not depend on what
     * fits on screen.
     */
    private static int count(MainActivity main, int listId) {
        return ((RecyclerView) main.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void startShowsTheLocationUserAndStatusItems() {
        MainActivity main = startMain();
        assertEquals("Sewing line 1", main.getTitle().toString());
        assertEquals("Ann Lee", main.getSupportActionBar().getSubtitle().toString());
        assertEquals("AL", ((TextView) main.findViewById(R.id.app_bar_circle_text)).getText().toString());
        assertEquals("Standard", ((TextView) main.findViewById(R.id.bottom_standard_status)).getText().toString());
        // mStatusInfo and mMaterials are static fields of MainActivity, filled from the loaded
        // data.
        assertEquals(17, MainActivity.mStatusInfo.size());
        assertEquals(2, MainActivity.mMaterials.size());
        assertEquals(2, count(main, R.id.combined_week_list));
        // The start also launches ForegroundService; only the component is compared, so the
        // intent's extras play no part.
        assertEquals(new Intent(main, ForegroundService.class).getComponent(), shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void eachTabShowsItsKindOfItems() {
        MainActivity main = startMain();
        // Percent and time span performance items are circles; the rest of the dashboard lists
        // information, job, numeric performance and dashboard items.
        assertEquals(2, count(main, R.id.status_info_list));
        assertEquals(11, count(main, R.id.dash_inst_info_list));
        assertEquals(11, count(main, R.id.tab_info_list));
        assertEquals(1, count(main, R.id.tab_qc_list));
        assertEquals(3, count(main, R.id.tab_doc_list));
        assertEquals(2, count(main, R.id.tab_pick_list));
    }

    @Test
    public void aToggleItemSwapsWithItsPartner() {
        MainActivity main = startMain();
        RecyclerView circles = (RecyclerView) main.findViewById(R.id.status_info_list);
        // Row 1 of the circle list is a toggle item. Each tap, with the looper run after it, shows
        // its partner in that row, and a second tap brings the first back.
        TextView title = (TextView) circles.getChildAt(1).findViewById(R.id.list_item_title);
        assertEquals("Total Efficiency", title.getText().toString());
        circles.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Onstandard Efficiency", ((TextView) circles.getChildAt(1).findViewById(R.id.list_item_title)).getText().toString());
        circles.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Total Efficiency", ((TextView) circles.getChildAt(1).findViewById(R.id.list_item_title)).getText().toString());
        // The toggled pair point at each other; a restarted screen binds them again.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new screen built after two toggles still shows two circle items, so binding the linked
        // pair again adds or loses no circle.
        assertEquals(2, count(restarted, R.id.status_info_list));
    }

    @Test
    public void workTimeTicksWhileTheUserWorks() throws Exception {
        MainActivity main = startMain();
        // Item 0 of the static status list is the work time, which starts at 1:15:30 from the
        // data.
        StatusInfoItem workTime = MainActivity.mStatusInfo.get(0);
        assertEquals("1:15:30", workTime.value);
        // Real time passes during the sleep, and idleFor runs the ticks the looper has scheduled.
        // The pattern accepts 1:15:32 to 1:15:39, two to nine seconds on, so exact timing does not
        // matter.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(workTime.value, workTime.value.matches("1:15:3[2-9]"));
        // Setting onPause directly on the loaded status stops the ticking: after another second of
        // real and looper time, the value is unchanged.
        rest().mUserStatus.onPause = true;
        String paused = workTime.value;
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(paused, workTime.value);
    }

    /** What an indicator draws: the arc's sweep, the label and the bar. */
    private static class Drawn extends Canvas {
        /**
         * Each override keeps only the latest call's argument, so after onDraw the fields hold
         * what was drawn last; nothing is painted.
         */
        float sweep;
        String label;
        final RectF bar = new RectF();

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            sweep = sweepAngle;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            label = text;
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            bar.set(rect);
        }

        @Override
        public boolean getClipBounds(Rect bounds) {
            // Reports a 100 by 100 drawing area to any caller of getClipBounds.
            bounds.set(0, 0, 100, 100);
            return true;
        }
    }

    @Test
    public void indicatorsDrawTheirShareOfTheRange() {
        MainActivity main = startMain();
        RecyclerView circles = (RecyclerView) main.findViewById(R.id.status_info_list);
        Drawn drawn = new Drawn();
        // An efficiency is a fraction of one; the label follows each new value.
        CircValueIndicator efficiency = (CircValueIndicator) circles.getChildAt(1).findViewById(R.id.list_item_value_indicator);
        // The first onDraw draws the bound item's own value. After setDisplayValue(0.5f), the
        // redraw gives the label 50% and a sweep of 0.5 × 360 = 180 degrees.
        efficiency.onDraw(drawn);
        efficiency.setDisplayValue(0.5f);
        efficiency.onDraw(drawn);
        assertEquals("50%", drawn.label);
        assertEquals(180f, drawn.sweep, 0.01f);

        // A time span that is no time shows as 0:00.
        MainActivity.mStatusInfo.get(0).value = "n/a";
        circles.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((CircValueIndicator) circles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_value_indicator)).onDraw(drawn);
        assertEquals("00:00", drawn.label);

        // The bar is laid out 200 pixels wide. updateData(10, 20, 15) puts 15 halfway between 10
        // and 20, so the drawn bar is 0.5 × 200 = 100 pixels wide.
        BarValueIndicator bar = new BarValueIndicator(main, null);
        bar.layout(0, 0, 200, 10);
        bar.updateData(10, 20, 15);
        bar.onDraw(drawn);
        assertEquals(100f, drawn.bar.width(), 0.01f);
    }

    @Test
    public void weekStatsKeepTheirColumns() {
        MainActivity main = startMain();
        RecyclerView week = (RecyclerView) main.findViewById(R.id.combined_week_list);
        // The current week's third entry has no partner, and last week's stays in column 3.
        assertEquals("", Text(week.getChildAt(1), R.id.nameCol2));
        assertEquals("Produced", Text(week.getChildAt(1), R.id.nameCol3));

        // A last week with fewer entries leaves its columns empty.
        synchronized (backEnd.data()) {
            JsonArray lastWeek = backEnd.data().getAsJsonObject("userStats").getAsJsonObject("U100").getAsJsonArray("lastWeek");
            lastWeek.remove(2);
            lastWeek.remove(1);
        }
        posted.clear();
        // Posting UserStatsLoadEvent makes the app fetch the stats again; the looper runs after
        // the loaded event so the list is bound again.
        bus().post(new UserStatsLoadEvent("U100"));
        waitForEvent(UserStatsLoadedEvent.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The row count stays at 2, and the emptied last-week columns show "".
        assertEquals(2, week.getAdapter().getItemCount());
        assertEquals("Hours", Text(week.getChildAt(0), R.id.nameCol3));
        assertEquals("", Text(week.getChildAt(0), R.id.nameCol4));
        assertEquals("", Text(week.getChildAt(1), R.id.nameCol3));
    }

    /**
     * Text of the TextView with the given id inside a row.
     */
    private static String Text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void stripAndCircleShowTheUsersState() {
        MainActivity main = startMain();
        // New helpers on the main screen's views, driven directly with hand-made location and user
        // objects rather than the loaded ones.
        StatusBarHelper strip = new StatusBarHelper(main.findViewById(R.id.drawer_layout), main.findViewById(R.id.time_clock_area), true);
        StatusCircleHelper circle = new StatusCircleHelper(main.findViewById(R.id.app_bar), true);
        LocationStatus location = new LocationStatus();
        location.allowUsers = true;
        UserStatus user = new UserStatus();
        user.firstName = "Cara";

        // A user who is not signed in, at a location that allows users, gets the closed color, a
        // visible add-person button and circle text C- from the first name alone.
        strip.DrawStatusBar(location, user);
        circle.DrawUserStatusCircle(location, user);
        assertColors(main, R.color.statusClosedColor);
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_bar_add_person).getVisibility());
        assertEquals("C-", ((TextView) main.findViewById(R.id.app_bar_circle_text)).getText().toString());

        // The flags build up through the test: each step sets more of them on the same user, so
        // the later colors show which state takes precedence.
        user.isSignedIn = true;
        user.onPause = true;
        strip.DrawStatusBar(location, user);
        circle.DrawUserStatusCircle(location, user);
        assertColors(main, R.color.statusPauseColor);
        assertEquals(View.GONE, main.findViewById(R.id.app_bar_add_person).getVisibility());
        assertEquals("End break", ((Button) main.findViewById(R.id.clocklist_pause_button)).getText().toString());

        user.onPause = false;
        user.onOffStandard = true;
        user.currentOffStandardAlphaNumId = "OS-TR";
        user.currentOffStandardName = "Training";
        strip.DrawStatusBar(location, user);
        circle.DrawUserStatusCircle(location, user);
        assertColors(main, R.color.statusOffstandardColor);
        assertEquals("OS-TR-Training", ((TextView) main.findViewById(R.id.bottom_standard_status)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.clocklist_onstandard_button).getVisibility());

        // Awaiting approval is set while off standard is still true, and the awaiting color is the
        // one shown.
        user.isAwaitingApproval = true;
        strip.DrawStatusBar(location, user);
        circle.DrawUserStatusCircle(location, user);
        assertColors(main, R.color.statusAwaitingColor);
    }

    /**
     * The strip's background is a ColorDrawable and the circle's a GradientDrawable; both must
     * carry the resolved color.
     */
    private static void assertColors(MainActivity main, int color) {
        int expected = ContextCompat.getColor(main, color);
        assertEquals(expected, ((ColorDrawable) main.findViewById(R.id.bottom_status_strip_area).getBackground()).getColor());
        assertEquals(expected, ((GradientDrawable) main.findViewById(R.id.user_status_bar_circle_shape).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void crashesAreReportedThroughADialog() throws Exception {
        assertEquals(ReportingInteractionMode.DIALOG, ACRA.getConfig().mode());
        assertEquals(R.string.crash_dialog_text, ACRA.getConfig().resDialogText());
        assertEquals(R.string.crash_dialog_comment_prompt, ACRA.getConfig().resDialogCommentPrompt());
        // getActivityInfo throws NameNotFoundException for an undeclared component, so this line
        // fails the test unless CrashReportDialog is declared in the manifest.
        app.getPackageManager().getActivityInfo(new ComponentName(app, CrashReportDialog.class), 0);
    }

    @Test
    public void toastEventsAreShownAndTheHeadsetIsReported() {
        MainActivity main = startMain();
        // A headset plug broadcast with state 1; the looper runs so the receiver's toast is shown.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Headset Plugged In", ShadowToast.getTextOfLatestToast());
        // No looper run is needed here: the bus delivers the ToastEvent to its subscriber during
        // post, so the toast is already shown.
        bus().post(new ToastEvent("Line stopped"));
        assertEquals("Line stopped", ShadowToast.getTextOfLatestToast());
    }
}

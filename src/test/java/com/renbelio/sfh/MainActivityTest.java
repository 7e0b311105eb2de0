package com.renbelio.sfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.rest.api.LocationStatus;
import com.renbelio.sfh.rest.api.StatusInfoItem;
import com.renbelio.sfh.rest.api.UserStatus;
import com.renbelio.sfh.rest.event.ToastEvent;

import org.acra.ACRA;
import org.acra.CrashReportDialog;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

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
        assertEquals(17, MainActivity.mStatusInfo.size());
        assertEquals(2, MainActivity.mMaterials.size());
        assertEquals(2, count(main, R.id.combined_week_list));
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
        assertEquals(2, count(restarted, R.id.status_info_list));
    }

    @Test
    public void workTimeTicksWhileTheUserWorks() throws Exception {
        MainActivity main = startMain();
        StatusInfoItem workTime = MainActivity.mStatusInfo.get(0);
        assertEquals("1:15:30", workTime.value);
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(workTime.value, workTime.value.matches("1:15:3[2-9]"));
        rest().mUserStatus.onPause = true;
        String paused = workTime.value;
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(paused, workTime.value);
    }

    @Test
    public void stripAndCircleShowTheUsersState() {
        MainActivity main = startMain();
        StatusBarHelper strip = new StatusBarHelper(main.findViewById(R.id.drawer_layout), main.findViewById(R.id.time_clock_area), true);
        StatusCircleHelper circle = new StatusCircleHelper(main.findViewById(R.id.app_bar), true);
        LocationStatus location = new LocationStatus();
        location.allowUsers = true;
        UserStatus user = new UserStatus();
        user.firstName = "Cara";

        strip.DrawStatusBar(location, user);
        circle.DrawUserStatusCircle(location, user);
        assertColors(main, R.color.statusClosedColor);
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_bar_add_person).getVisibility());
        assertEquals("C-", ((TextView) main.findViewById(R.id.app_bar_circle_text)).getText().toString());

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

        user.isAwaitingApproval = true;
        strip.DrawStatusBar(location, user);
        circle.DrawUserStatusCircle(location, user);
        assertColors(main, R.color.statusAwaitingColor);
    }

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
        app.getPackageManager().getActivityInfo(new ComponentName(app, CrashReportDialog.class), 0);
    }

    @Test
    public void toastEventsAreShownAndTheHeadsetIsReported() {
        MainActivity main = startMain();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Headset Plugged In", ShadowToast.getTextOfLatestToast());
        bus().post(new ToastEvent("Line stopped"));
        assertEquals("Line stopped", ShadowToast.getTextOfLatestToast());
    }
}

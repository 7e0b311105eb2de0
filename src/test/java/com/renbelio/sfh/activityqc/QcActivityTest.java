/*
 * Robolectric tests for QcActivity in QC mode. They cover reporting faults by code and part on
 * operations, the audit and fault counters, photos and video, scrolling the users of an operation,
 * and a server error. openQc starts the main screen, builds the activity with ForQc set to true,
 * and waits until the fragment holds three operations and both the category and part spinners have
 * adapters, so every test starts from loaded data. Fault counts are read from the operations held
 * by the REST layer, and what the server stored is read from the back end data under its lock.
 */
package com.renbelio.sfh.activityqc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renbelio.sfh.AppTestBase;
import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.OperationAggregate;
import com.renbelio.sfh.rest.api.UsersWhoProducedList;
import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.OperationAggregateUnitOperationsLoadedEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

public class QcActivityTest extends AppTestBase {

    /**
     * Set by openQc, which every test calls before using these fields.
     */
    private QcActivity qc;
    private QcFragment fragment;

    private void openQc() {
        startMain();
        qc = Robolectric.buildActivity(QcActivity.class, new Intent().putExtra("ForQc", true)).setup().get();
        fragment = (QcFragment) qc.getFragmentManager().findFragmentById(R.id.qc_content_frame);
        waitFor(() -> qc.progressBar.getVisibility() == View.GONE && fragment.getAdapter().getItemCount() == 3
                && fragment.spinnerQcCodeCategory.getAdapter() != null && fragment.spinnerQcPart.getAdapter() != null);
    }

    private void select(Spinner spinner, int position) {
        // Idling after the selection lets the work it posts run before the test goes on.
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View operationRow(int row) {
        // Idles first so the list is laid out, then returns the attached child at that position.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) qc.findViewById(R.id.qc_operation_list)).getChildAt(row);
    }

    private JsonObject aggregate(int index) {
        synchronized (backEnd.data()) {
            return backEnd.data().getAsJsonArray("operationAggregates").get(index).getAsJsonObject();
        }
    }

    @Test
    public void faultsReportedShowInTheReloadedOperations() {
        openQc();
        // Choosing category 2 loads its codes, and the code spinner gets its two entries only
        // after that load.
        select(fragment.spinnerQcCodeCategory, 2);
        waitFor(() -> fragment.spinnerQcCode.getAdapter() != null && fragment.spinnerQcCode.getAdapter().getCount() == 2);
        select(fragment.spinnerQcCode, 0);
        select(fragment.spinnerQcPart, 1);
        assertEquals("Sleeve", qc.currentPart.name);

        // A tap while the list is laid out again after a change is ignored.
        View row = operationRow(0);
        // An empty filter makes the adapter lay the list out again, so the click on the row view
        // fetched just before falls inside that window and the count stays 0.
        fragment.getAdapter().filter("");
        row.performClick();
        assertEquals(0, rest().mQcOperations.get(0).FaultsByCode(qc.currentCode));
        // A tap adds the faults count, one at first, under the chosen code.
        operationRow(0).performClick();
        OperationAggregate sewCollar = rest().mQcOperations.get(0);
        assertEquals(1, sewCollar.FaultsByCode(qc.currentCode));
        // A long tap sets the count.
        operationRow(1).performLongClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rest().mQcOperations.get(1).FaultsByCode(qc.currentCode));
        assertEquals("ST", ((TextView) operationRow(1).findViewById(R.id.qc_list_fault_code1)).getText().toString());

        posted.clear();
        // Finishing shows the progress bar and sends the report. The wait ends once the reloaded
        // operations event has been posted and the progress bar is hidden.
        qc.findViewById(R.id.fragment_qc_finish_button).performClick();
        assertEquals(View.VISIBLE, qc.progressBar.getVisibility());
        waitFor(() -> lastPosted(OperationAggregateUnitOperationsLoadedEvent.class) != null && qc.progressBar.getVisibility() == View.GONE);
        // The toast counts the 1 + 2 faults entered. The totals to repair come from the reloaded
        // operations, and the first report event carries P-SLV as extraInfoString.
        assertEquals("3 faults reported", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rest().mQcOperations.get(0).totalToRepair);
        assertEquals(2, rest().mQcOperations.get(1).totalToRepair);
        assertEquals("P-SLV", backEnd.events.get(0).get("extraInfoString").getAsString());
        assertEquals(2, aggregate(1).get("totalToRepair").getAsInt());
        assertEquals(-2, aggregate(0).getAsJsonArray("usersWhoProduced").get(0).getAsJsonObject().get("faults").getAsInt());
    }

    @Test
    public void auditAndFaultCountsStayWithinTheJob() {
        openQc();
        TextView audits = (TextView) qc.findViewById(R.id.fragment_qc_audit_count);
        TextView faults = (TextView) qc.findViewById(R.id.fragment_qc_faults_count);
        // The job starts with 3 audited and 1 fault.
        assertEquals("Audited # : 3", audits.getText().toString());
        assertEquals("Faults # : 1", faults.getText().toString());
        // Three taps from 1 would give 4, but the fault count stops at 3, the audited count.
        qc.findViewById(R.id.fragment_qc_faults_plus).performClick();
        qc.findViewById(R.id.fragment_qc_faults_plus).performClick();
        qc.findViewById(R.id.fragment_qc_faults_plus).performClick();
        assertEquals("Faults # : 3", faults.getText().toString());
        // A long tap on plus takes the audit count to 10, a plain tap cannot go past it, and a
        // long tap on minus takes it down to 0.
        qc.findViewById(R.id.fragment_qc_audit_plus).performLongClick();
        assertEquals("Audited # : 10", audits.getText().toString());
        qc.findViewById(R.id.fragment_qc_audit_plus).performClick();
        assertEquals("Audited # : 10", audits.getText().toString());
        qc.findViewById(R.id.fragment_qc_audit_minus).performLongClick();
        assertEquals("Audited # : 0", audits.getText().toString());
    }

    @Test
    public void photosAreTakenUploadedWithTheReportAndCancelled() throws Exception {
        openQc();
        qc.findViewById(R.id.fab_photo).performClick();
        // The camera is asked to write to a file provider URI in the Camera folder, with a file
        // name starting with IMG_.
        Intent camera = shadowOf(qc).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://com.renbelio.sfh.fileprovider/files/Camera/IMG_"));

        // The test writes IMG_1.jpg into the Camera folder itself before handing back RESULT_OK
        // with no data intent, so the activity finds a real file.
        File photo = new File(new File(qc.getExternalFilesDir(null), "Camera"), "IMG_1.jpg");
        try (FileWriter writer = new FileWriter(photo)) {
            writer.write("photo");
        }
        shadowOf(qc).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, qc.findViewById(R.id.qc_image_list).getVisibility());
        // A tap on the thumbnail hands the photo to a viewer through the file provider.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) qc.findViewById(R.id.qc_image_list)).getChildAt(0).performClick();
        Intent viewer = shadowOf(qc).getNextStartedActivity();
        assertEquals("content://com.renbelio.sfh.fileprovider/files/Camera/IMG_1.jpg", viewer.getData().toString());
        // The viewer must be granted read permission on the URI, because the file lives in the
        // app's own storage.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        qc.findViewById(R.id.fragment_qc_finish).performClick();
        // Finishing uploads the photo with the report event and deletes the local file, after
        // which the image list is hidden.
        waitFor(() -> !photo.exists() && qc.progressBar.getVisibility() == View.GONE);
        assertEquals("IMG_1.jpg", backEnd.uploads.get(0).get("fileName").getAsString());
        assertTrue(backEnd.uploads.get(0).get("qcevent").getAsString().contains("\"eventKind\":\"14\""));
        assertEquals(View.GONE, qc.findViewById(R.id.qc_image_list).getVisibility());

        // An extra photo file is created and one fault is added, so that cancelling has both a
        // photo and an inspection to discard.
        File another = new File(photo.getParentFile(), "IMG_2.jpg");
        assertTrue(another.createNewFile());
        waitFor(() -> fragment.spinnerQcCode.getAdapter() != null);
        select(fragment.spinnerQcCode, 0);
        operationRow(0).performClick();
        assertEquals(1, rest().mQcOperations.get(0).getInspectionList(null).size());
        // Cancel deletes the waiting photo file and clears the inspection that was entered.
        qc.findViewById(R.id.fragment_qc_cancel).performClick();
        assertFalse(another.exists());
        assertEquals(0, rest().mQcOperations.get(0).getInspectionList(null).size());

        // A camera app that wrote the video to the given file may hand back no intent.
        qc.findViewById(R.id.fab_video).performClick();
        Intent video = shadowOf(qc).getNextStartedActivityForResult().intent;
        shadowOf(qc).receiveResult(video, android.app.Activity.RESULT_OK, null);
        assertEquals("Video saved to:\n" + video.getParcelableExtra(MediaStore.EXTRA_OUTPUT), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usersScrollWithoutJumpingBack() {
        openQc();
        // After a tap on a user, the users of an operation scroll without jumping back at the
        // next layout.
        OperationAggregate sleeves = rest().mQcOperations.get(1);
        // Forty-five users with long names make the users grid far larger than the screen, so it
        // can scroll.
        for (int i = 0; i < 45; i++) {
            UsersWhoProducedList user = new UsersWhoProducedList();
            user.alphaNumId = "U" + (200 + i);
            user.firstName = "Operator".repeat(12);
            sleeves.usersWhoProduced.add(user);
        }
        // Expanding the operation and notifying the fragment makes row 1 show its user list.
        sleeves.ToggleExpanded();
        fragment.NotifyAllChanged();
        ((RecyclerView) operationRow(1).findViewById(R.id.user_list_rc)).getChildAt(0).findViewById(R.id.qc_user_list).performClick();
        // The user list is looked up again after the click. It is scrolled and laid out once more,
        // and the first visible position must stay past 0.
        RecyclerView users = (RecyclerView) operationRow(1).findViewById(R.id.user_list_rc);
        users.scrollBy(3000, 0);
        users.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((GridLayoutManager) users.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void aServerErrorEndsTheProgress() throws Exception {
        openQc();
        // With the server down, finishing shows the progress bar. The API error event must then
        // hide it and show the server message toast.
        serverDown();
        qc.findViewById(R.id.fragment_qc_finish_button).performClick();
        assertEquals(View.VISIBLE, qc.progressBar.getVisibility());
        waitForEvent(ApiErrorEvent.class);
        assertEquals(View.GONE, qc.progressBar.getVisibility());
        assertTrue(ShadowToast.showedToast("The server did not answer."));
    }
}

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

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renbelio.sfh.AppTestBase;
import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.OperationAggregate;
import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.OperationAggregateUnitOperationsLoadedEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

public class QcActivityTest extends AppTestBase {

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
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View operationRow(int row) {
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
        select(fragment.spinnerQcCodeCategory, 2);
        waitFor(() -> fragment.spinnerQcCode.getAdapter() != null && fragment.spinnerQcCode.getAdapter().getCount() == 2);
        select(fragment.spinnerQcCode, 0);
        select(fragment.spinnerQcPart, 1);
        assertEquals("Sleeve", qc.currentPart.name);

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
        qc.findViewById(R.id.fragment_qc_finish_button).performClick();
        assertEquals(View.VISIBLE, qc.progressBar.getVisibility());
        waitFor(() -> lastPosted(OperationAggregateUnitOperationsLoadedEvent.class) != null && qc.progressBar.getVisibility() == View.GONE);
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
        assertEquals("Audited # : 3", audits.getText().toString());
        assertEquals("Faults # : 1", faults.getText().toString());
        qc.findViewById(R.id.fragment_qc_faults_plus).performClick();
        qc.findViewById(R.id.fragment_qc_faults_plus).performClick();
        qc.findViewById(R.id.fragment_qc_faults_plus).performClick();
        assertEquals("Faults # : 3", faults.getText().toString());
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
        Intent camera = shadowOf(qc).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://com.renbelio.sfh.fileprovider/files/Camera/IMG_"));

        File photo = new File(new File(qc.getExternalFilesDir(null), "Camera"), "IMG_1.jpg");
        try (FileWriter writer = new FileWriter(photo)) {
            writer.write("photo");
        }
        shadowOf(qc).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, qc.findViewById(R.id.qc_image_list).getVisibility());

        qc.findViewById(R.id.fragment_qc_finish).performClick();
        waitFor(() -> !photo.exists() && qc.progressBar.getVisibility() == View.GONE);
        assertEquals("IMG_1.jpg", backEnd.uploads.get(0).get("fileName").getAsString());
        assertTrue(backEnd.uploads.get(0).get("qcevent").getAsString().contains("\"eventKind\":\"14\""));
        assertEquals(View.GONE, qc.findViewById(R.id.qc_image_list).getVisibility());

        File another = new File(photo.getParentFile(), "IMG_2.jpg");
        assertTrue(another.createNewFile());
        waitFor(() -> fragment.spinnerQcCode.getAdapter() != null);
        select(fragment.spinnerQcCode, 0);
        operationRow(0).performClick();
        assertEquals(1, rest().mQcOperations.get(0).getInspectionList(null).size());
        qc.findViewById(R.id.fragment_qc_cancel).performClick();
        assertFalse(another.exists());
        assertEquals(0, rest().mQcOperations.get(0).getInspectionList(null).size());
    }

    @Test
    public void aServerErrorEndsTheProgress() throws Exception {
        openQc();
        serverDown();
        qc.findViewById(R.id.fragment_qc_finish_button).performClick();
        assertEquals(View.VISIBLE, qc.progressBar.getVisibility());
        waitForEvent(ApiErrorEvent.class);
        assertEquals(View.GONE, qc.progressBar.getVisibility());
        assertTrue(ShadowToast.showedToast("The server did not answer."));
    }
}

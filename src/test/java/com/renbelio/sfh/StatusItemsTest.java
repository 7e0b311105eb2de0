/*
 * Robolectric tests for the item lists on the main screen: the QC, document, info and pick tabs
 * and the status info list. Each test finds a row by its label text, clicks or long-clicks it and
 * checks the result, which may be the started intent, a dialog, a value in MainActivity's static
 * item lists, or what the test back end stored or got as events. ShadowDialog keeps only the
 * latest dialog, so tests reset it between dialogs. waitFor is used wherever the result comes
 * after the click returns, and reads and writes of the back end's JSON data are synchronized on
 * that data object.
 */
package com.renbelio.sfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.activityjoblist.JobListActivity;
import com.renbelio.sfh.activityqc.QcActivity;
import com.renbelio.sfh.rest.api.StatusInfoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class StatusItemsTest extends AppTestBase {

    // The row of the list that shows the named item
    private static View row(MainActivity main, int listId, String name) {
        RecyclerView list = (RecyclerView) main.findViewById(listId);
        // Only children currently attached to the RecyclerView are searched, so the row must be
        // laid out. The status info list uses a different label view id from the tab lists.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(listId == R.id.status_info_list ? R.id.list_item_title : R.id.item_label);
            if (label.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // Throwing instead of returning null makes a missing row fail the test at the lookup, with
        // the row's name in the message.
        throw new AssertionError("No row " + name);
    }

    /**
     * Looks the item up by name in MainActivity's static status info list, so it reads the current
     * value without going through the views.
     */
    private static StatusInfoItem item(String name) {
        for (StatusInfoItem item : MainActivity.mStatusInfo) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        throw new AssertionError("No item " + name);
    }

    /**
     * Waits until a dialog is showing, since it may open after the click returns, then returns
     * ShadowDialog's latest dialog cast to an AlertDialog.
     */
    private AlertDialog waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void repairOpensQcAndDocumentsOpenFromTheServer() throws Exception {
        MainActivity main = startMain();
        // The repair row is expected to start QcActivity with the ForQc flag set to true.
        row(main, R.id.tab_qc_list, "Open stitch").performClick();
        Intent qc = shadowOf(main).getNextStartedActivity();
        assertEquals(QcActivity.class.getName(), qc.getComponent().getClassName());
        assertTrue(qc.getBooleanExtra("ForQc", false));

        row(main, R.id.tab_doc_list, "Work instructions").performClick();
        // Documents open at paths under the server URL held by the REST layer. The HTML page opens
        // by its URL alone, while the image also carries its MIME type.
        assertEquals(rest().GetServerUrl() + "/Pages/Instructions/OP-10.html", shadowOf(main).getNextStartedActivity().getDataString());
        row(main, R.id.tab_doc_list, "Collar photo").performClick();
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(rest().GetServerUrl() + "/Images/collar.svg", image.getDataString());
        assertEquals("image/svg+xml", image.getType());

        row(main, R.id.tab_doc_list, "Sewing spec").performClick();
        // The PDF is first saved into the app's external Download directory and only then opened
        // through the file provider, so the test waits for the started activity and then checks
        // the saved file's content.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent document = shadowOf(main).getNextStartedActivity();
        assertEquals("application/pdf", document.getType());
        assertEquals("content://com.renbelio.sfh.fileprovider/files/Download/WO-1001-spec.pdf", document.getDataString());
        File downloaded = new File(main.getExternalFilesDir("Download"), "WO-1001-spec.pdf");
        assertTrue(new String(Files.readAllBytes(downloaded.toPath())).contains("collar width 4 cm"));
    }

    @Test
    public void notesAreShownAndWorkOrderNotesEdited() {
        MainActivity main = startMain();
        row(main, R.id.tab_info_list, "Unit notes").performClick();
        assertEquals("Rush: ship Friday", MessageOf(waitForDialog()));
        // Resetting clears the latest dialog, so the next waitForDialog cannot return the notes
        // dialog already shown.
        ShadowDialog.reset();
        row(main, R.id.tab_info_list, "Operation notes").performClick();
        assertEquals("Use white thread", MessageOf(waitForDialog()));
        ShadowDialog.reset();

        // This dialog shows the fixed notes as its message and the editable notes in an edit
        // field. Saving sends the new text, which the test waits to see as the first work order's
        // tabletEditableNotes in the back end data.
        row(main, R.id.tab_info_list, "Work order notes").performClick();
        AlertDialog notes = waitForDialog();
        assertEquals("Customer: Acme", MessageOf(notes));
        assertEquals("Check the collar width", EditTextOf(notes).getText().toString());
        SetEditableText(notes, "Collar 4 cm");
        notes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Collar 4 cm".equals(NotesOfFirstWorkorder()));
    }

    @Test
    public void tapToEditChangesTheUsersProperty() {
        MainActivity main = startMain();
        row(main, R.id.tab_info_list, "E-mail").performClick();
        AlertDialog edit = waitForDialog();
        SetEditableText(edit, "ann.lee@example.com");
        // The recorded posts are cleared just before the save, so only what the save posts is
        // left.
        posted.clear();
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The value is read through item, so the wait ends once the status info list holds the new
        // address.
        waitFor(() -> "ann.lee@example.com".equals(item("E-mail").value));
    }

    @Test
    public void workOrderUnitAndOperationPicksStartAJob() {
        MainActivity main = startMain();
        row(main, R.id.tab_info_list, "Work order").performClick();
        // Tapping the work order row first loads the work orders. The wait ends when loading is
        // over and the list is filled, before the started pick is read.
        waitFor(() -> main.progressBar.getVisibility() == View.GONE && !rest().mWorkorders.isEmpty());
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(20, started.getIntExtra("requestCode", 0));
        // The filter field narrows the work orders before the pick.
        JobListActivity workorders = Robolectric.buildActivity(JobListActivity.class, started).setup().get();
        ((EditText) workorders.findViewById(R.id.job_text_filter_wo)).setText("pants");
        // Idling lets the filter update the adapter before its item count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) workorders.findViewById(R.id.job_list)).getAdapter().getItemCount());
        // A longer filter that does not go on from the last one looks at all work orders again.
        ((EditText) workorders.findViewById(R.id.job_text_filter_wo)).setText("jacket");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) workorders.findViewById(R.id.job_list)).getAdapter().getItemCount());

        // The unit at index 3 gets a scrap count of 2 in the back end data before the units load,
        // so one row of the unit list shows the scrap colour.
        synchronized (backEnd.data()) {
            backEnd.data().getAsJsonArray("units").get(3).getAsJsonObject().addProperty("totalScrapCount", 2);
        }
        // Picking work order row 1 loads that order's units; the wait ends when two units are held
        // and loading is over.
        pick(main, JobListActivity.class, R.id.job_list, 1);
        waitFor(() -> main.progressBar.getVisibility() == View.GONE && rest().mWorkorderUnits.size() == 2);
        // A row that showed a unit's scrap drops its colour when it shows a unit without scrap.
        JobListActivity units = Robolectric.buildActivity(JobListActivity.class, shadowOf(main).peekNextStartedActivityForResult().intent).setup().get();
        // The unit list is built from the intent the main screen started for the pick, and idling
        // lets it bind its rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder unitRow = ((RecyclerView) units.findViewById(R.id.job_list)).findViewHolderForAdapterPosition(0);
        TextView quantity = (TextView) unitRow.itemView.findViewById(R.id.job_list_quantity);
        assertEquals(ContextCompat.getColor(main, R.color.productionQuantityHasScraps), quantity.getCurrentTextColor());
        ((RecyclerView) units.findViewById(R.id.job_list)).getAdapter().bindViewHolder(unitRow, 1);
        // Row 0 is the unit with scrap. After its holder is bound again to position 1, the
        // quantity must match the id view's colour, so the adapter resets the colour instead of
        // keeping the scrap colour from the earlier bind.
        assertEquals(((TextView) unitRow.itemView.findViewById(R.id.job_list_alpha_id)).getCurrentTextColor(), quantity.getCurrentTextColor());
        // Picking unit 0 loads its two operations. The operation pick below starts the job, and
        // that is the first event the back end gets.
        pick(main, JobListActivity.class, R.id.job_list, 0);
        waitFor(() -> main.progressBar.getVisibility() == View.GONE && rest().mWorkorderOperations.size() == 2);
        // The last pick is wrapped in reloadAfter before the status items are read.
        reloadAfter(() -> pick(main, JobListActivity.class, R.id.job_list, 1));
        assertEquals("2", KindOf(0));
        assertEquals("WO-1002", item("Work order").value);
        assertEquals("U-1002-01", item("Unit").value);
        assertEquals("Pockets", item("Operation").value);

        // A long tap on a job item changes only the operation.
        row(main, R.id.tab_info_list, "Operation").performLongClick();
        // The long tap also waits until loading is over before the operation list is picked from.
        waitFor(() -> main.progressBar.getVisibility() == View.GONE && shadowOf(main).peekNextStartedActivityForResult() != null);
        reloadAfter(() -> pick(main, JobListActivity.class, R.id.job_list, 0));
        // The second recorded event is the operation change, and the unit item keeps its earlier
        // value.
        assertEquals("5", KindOf(1));
        assertEquals("Hem", item("Operation").value);
        assertEquals("U-1002-01", item("Unit").value);
    }

    @Test
    public void aMaterialTapPicksWhatIsLeftAndALongTapAsks() {
        MainActivity main = startMain();
        RecyclerView materials = (RecyclerView) main.findViewById(R.id.tab_pick_list);
        // Each row shows what is picked of its total, and its circle has a colour of its own.
        assertEquals("1.0", ((TextView) materials.getChildAt(0).findViewById(R.id.material_list_quantity)).getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.productionNeutral), CircleColor(materials.getChildAt(0)));
        assertEquals(ContextCompat.getColor(main, R.color.productionCompleted), CircleColor(materials.getChildAt(1)));
        // A plain tap picks what is left of row 0, taking its picked amount to 3.0, and after
        // idling its done icon is visible.
        reloadAfter(() -> materials.getChildAt(0).performClick());
        assertEquals(3.0, MainActivity.mMaterials.get(0).picked, 0.001);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, materials.getChildAt(0).findViewById(R.id.material_list_icon_done).getVisibility());

        // A long tap asks for an amount. After 4 is entered, the stored picked total of row 1
        // becomes 64.0, while the second event's dPickedQuantity holds only the 4 entered.
        materials.getChildAt(1).performLongClick();
        AlertDialog amount = waitForDialog();
        SetEditableText(amount, "4");
        reloadAfter(() -> amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(64.0, MainActivity.mMaterials.get(1).picked, 0.001);
        assertEquals(4.0, backEnd.events.get(1).get("dPickedQuantity").getAsDouble(), 0.001);
    }

    private static int CircleColor(View row) {
        // Assumes the circle's background is a GradientDrawable and reads its solid colour.
        return ((GradientDrawable) row.findViewById(R.id.material_list_shape).getBackground()).getColor().getDefaultColor();
    }

    // The kind of an event the stand-in got: "2" StartJob, "5" ChangeOperation
    private String KindOf(int index) {
        return backEnd.events.get(index).get("eventKind").getAsString();
    }

    private String NotesOfFirstWorkorder() {
        // The read holds the lock on the back end data, the same lock used for the other reads and
        // writes of that data.
        synchronized (backEnd.data()) {
            return backEnd.data().getAsJsonArray("workorders").get(0).getAsJsonObject().get("tabletEditableNotes").getAsString();
        }
    }

    private static String MessageOf(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static EditText EditTextOf(AlertDialog dialog) {
        // Searches the dialog window's whole view tree, depth first, and returns the first
        // EditText found.
        return FindEditText(dialog.getWindow().getDecorView());
    }

    private static EditText FindEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = FindEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null is returned when the tree holds no EditText, and callers that use the result then
        // fail with a NullPointerException.
        return null;
    }

    private static void SetEditableText(AlertDialog dialog, String text) {
        EditTextOf(dialog).setText(text);
    }
}

/*
 * Shows the QC screen: a list of the current job's QC operations, a horizontal strip of photos
 * from a camera folder on external storage, and counters for audited units and faults. The hosting
 * QcActivity2 supplies the mode flag, the RestClient data and the camera intents. In QC mode a
 * tapped operation is handed to the activity together with the fault count; otherwise the chosen
 * operation is returned as JSON in the activity result. Done posts one upload event per photo on
 * the application bus and then reports the audit count, and each FileUploaded call deletes that
 * photo and refreshes the strip.
 */
package com.renbelio.sfh;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;
import com.renbelio.sfh.rest.api.OperationAggregate;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.event.FileUploadedEvent;
import com.renbelio.sfh.rest.event.QcCodeCategoryLoadEvent;
import com.renbelio.sfh.rest.event.UploadFileEvent;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Must be hosted by QcActivity2, since onCreateView, getRest, ItemClicked and the button handlers
 * all cast getActivity() to it without a check.
 */
public class QcFragment extends Fragment {

    private QcOperationListAdapter adapter;
    private ImageListAdapter imageAdapter;

    private View cancel;
    private View done;
    private RecyclerView recyclerView;
    private RecyclerView recyclerImageView;
    private TextView tvAuditCount;
    private TextView tvFaultsCount;

    /**
     * Starts from the rest client's current audit quantity and is kept within 0..jobQuantity by
     * the plus and minus buttons; a negative starting value hides the audit controls.
     */
    public int auditCount = 0;
    /**
     * Sent with each tapped operation in QC mode; set to 1 during view creation when the audit
     * count is positive.
     */
    public int faultsCount = 0;
    /**
     * Upper bound for auditCount, read from the rest client's current job quantity.
     */
    public int jobQuantity = 0;

    public Spinner spinnerQcCode;
    public Spinner spinnerQcCodeCategory;
    public LinearLayout spinnerQcCodeCategoryLinear;
    FloatingActionButton fabImage;
    FloatingActionButton fabVideo;
    /**
     * The camera folder and its last listing; files is refreshed by NotifyImagesChanged and is the
     * set DoneClicked uploads. listFiles can return null, and each read of files here checks for
     * that.
     */
    File dir;
    File[] files;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The mode is copied once here, and the rest of this class uses the copy, while ForQC
        // reads the activity's flag each time it is called.
        bForQc = ((QcActivity2)getActivity()).bForQc;

        View v = inflater.inflate(R.layout.fragment_qc_list, container, false);
        View vButtons = v.findViewById(R.id.qc_buttons);
        View vSpinners = v.findViewById(R.id.qc_spinners);

        // Outside QC mode the button row and the spinner row are hidden, so the fragment acts only
        // as a picker over the operation list.
        vButtons.setVisibility(bForQc? View.VISIBLE : View.GONE);
        vSpinners.setVisibility(bForQc? View.VISIBLE : View.GONE);

        // Set up the click events on the buttons
        cancel = v.findViewById(R.id.fragment_qc_cancel);
        // The text area and the icon button of each action share one handler.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelClicked();
            }
        });
        ImageButton cancelButton = (ImageButton) v.findViewById(R.id.fragment_qc_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelClicked();
            }
        });
        done = v.findViewById(R.id.fragment_qc_finish);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoneClicked();
            }
        });
        ImageButton finishButton = (ImageButton) v.findViewById(R.id.fragment_qc_finish_button);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoneClicked();
            }
        });
        // End set up click event

        recyclerView = (RecyclerView)v.findViewById(R.id.qc_operation_list);
        // The adapter gets the rest client's operation list itself, so the inspection lists
        // cleared in CancelClicked show up after NotifyAllChanged.
        adapter = new QcOperationListAdapter(this, getRest().mQcOperations);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Get pictures taken
        recyclerImageView = (RecyclerView)v.findViewById(R.id.qc_image_list);
        String path = Environment.getExternalStorageDirectory().toString()+"/RenbeLio/Camera";
        dir = new File(path);
        // Creates the folder on first use so the image adapter and the listing work on a folder
        // that exists; listFiles still returns null if it cannot be read.
        dir.mkdirs();
        files = dir.listFiles();
        imageAdapter = new ImageListAdapter(this, path);
        recyclerImageView.setAdapter(imageAdapter);
        recyclerImageView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // If I am doing QC, then show the images, and there are some to show
        recyclerImageView.setVisibility(bForQc && files != null && files.length != 0? View.VISIBLE : View.GONE);

        fabImage = (FloatingActionButton)v.findViewById(R.id.fab_photo);
        fabImage.setType(FloatingActionButton.TYPE_NORMAL);
        if (!bForQc) {
            fabImage.setVisibility(View.GONE);
        }
        fabImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QcActivity2)getActivity()).StartCameraImageIntent();
            }
        });
        fabVideo = (FloatingActionButton)v.findViewById(R.id.fab_video);
        fabVideo.setType(FloatingActionButton.TYPE_NORMAL);
        fabVideo.setVisibility(View.GONE); // Video capture is always hidden
        fabVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QcActivity2)getActivity()).StartCameraVideoIntent();
            }
        });

        // Both values come from the rest client's current job; a negative auditCount is handled at
        // the end of this method.
        jobQuantity = getRest().CurrentJobQuantity();
        auditCount = getRest().CurrentAuditQuantity();
        tvAuditCount = (TextView) v.findViewById(R.id.fragment_qc_audit_count);
        tvAuditCount.setText(getString(R.string.qc_audit_count)+" : "+String.valueOf(auditCount));
        ImageButton plusButton = (ImageButton) v.findViewById(R.id.fragment_qc_audit_plus);
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamp after increment: with jobQuantity 5 and auditCount 5, a tap gives 6, which
                // is set back to 5.
                auditCount++;
                if (auditCount > jobQuantity) {
                    auditCount = jobQuantity;
                }
                tvAuditCount.setText(getString(R.string.qc_audit_count) + " : " + String.valueOf(auditCount));
            }
        });
        // Jumps straight to jobQuantity. Returning false leaves the event unconsumed, so the click
        // handler may still run on release, and its clamp keeps the value at jobQuantity.
        plusButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                auditCount = jobQuantity;
                tvAuditCount.setText(getString(R.string.qc_audit_count)+" : "+String.valueOf(auditCount));
                return false;
            }
        });
        ImageButton minusButton = (ImageButton) v.findViewById(R.id.fragment_qc_audit_minus);
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamp at zero: with auditCount 0, a tap gives -1, which is set back to 0.
                auditCount--;
                if (auditCount < 0) {
                    auditCount = 0;
                }
                tvAuditCount.setText(getString(R.string.qc_audit_count) + " : " + String.valueOf(auditCount));
            }
        });
        // Resets to zero; if the click handler then runs, its clamp keeps the value at 0.
        minusButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                auditCount = 0;
                tvAuditCount.setText(getString(R.string.qc_audit_count)+" : "+String.valueOf(auditCount));
                return false;
            }
        });

        // Faults
        // Default to one fault when there is an audit count.
        if (auditCount > 0 ) faultsCount = 1;
        tvFaultsCount = (TextView) v.findViewById(R.id.fragment_qc_faults_count);
        tvFaultsCount.setText("Faults # : "+String.valueOf(faultsCount));
        ImageButton plusFaultsButton = (ImageButton) v.findViewById(R.id.fragment_qc_faults_plus);
        plusFaultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faultsCount++;
                // The cap applies only while auditCount is not negative: with auditCount 3 and
                // faultsCount 3, a tap gives 4, which falls back to 3; with a negative auditCount
                // the count has no upper limit.
                if (faultsCount > auditCount && auditCount >= 0) {
                    faultsCount = auditCount;
                }
                tvFaultsCount.setText("Faults # : "+String.valueOf(faultsCount));
            }
        });
        ImageButton minusFaultsButton = (ImageButton) v.findViewById(R.id.fragment_qc_faults_minus);
        minusFaultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faultsCount--;
                if (faultsCount < 0) {
                    faultsCount = 0;
                }
                tvFaultsCount.setText("Faults # : "+String.valueOf(faultsCount));
            }
        });
        // The long-press shortcuts are attached only when auditCount is not negative; otherwise
        // single taps alone change the faults count.
        if (auditCount >= 0) {
            plusFaultsButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Sets faults to the job quantity without the auditCount cap that the click
                    // handler applies.
                    faultsCount = jobQuantity;
                    tvFaultsCount.setText("Faults # : "+String.valueOf(faultsCount));
                    return false;
                }
            });
            minusFaultsButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    faultsCount = 0;
                    tvFaultsCount.setText("Faults # : "+String.valueOf(faultsCount));
                    return false;
                }
            });
        }


        spinnerQcCode = (Spinner)v.findViewById(R.id.qc_code_spinner);
        spinnerQcCode.setVisibility(bForQc ? View.VISIBLE : View.GONE);
        spinnerQcCodeCategory = (Spinner)v.findViewById(R.id.qc_category_spinner);
        spinnerQcCodeCategory.setVisibility(bForQc ? View.VISIBLE : View.GONE);
        spinnerQcCodeCategoryLinear = (LinearLayout) v.findViewById(R.id.qc_spinner_category);

        // A negative audit count hides the audit controls
        if (auditCount < 0) {
            // Hides the whole audit group, but auditCount keeps its value and DoneClicked still
            // reports it.
            v.findViewById(R.id.fragment_qc_audit).setVisibility(View.GONE);
        }


        return v;

    }

    /**
     * Mode flag copied in onCreateView: true shows the QC controls and routes taps to the
     * activity, and false turns the fragment into a picker that returns one operation.
     */
    boolean bForQc;
    /**
     * Returns whether the hosting activity is in QC mode.
     */
    public boolean ForQC() {
        return ((QcActivity2)getActivity()).bForQc;
    }


    @Override
    public void onResume() {
        super.onResume();

        // cancel and done are assigned in onCreateView, which runs before onResume, so they are
        // set here.
        cancel.setVisibility(View.VISIBLE);
        done.setVisibility(View.VISIBLE);

        // Asks for the QC code categories on every resume by posting an event on the application
        // bus.
        getBus().post(new QcCodeCategoryLoadEvent());

    }

    /**
     * Both accessors go through getActivity(), so they need the fragment to be attached.
     */
    public RestClient getRest() {
        return ((QcActivity2)getActivity()).getRest();
    }

    protected Bus getBus() {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getBus();
    }

    public QcFragment() {
    }

    /**
     * In QC mode the operation, the user index and the current faultsCount go to the activity.
     * Otherwise the operation is serialised with Gson into the "operation" extra and the activity
     * finishes with RESULT_OK; a null operation still finishes with RESULT_OK, but with no extra.
     */
    public void ItemClicked(OperationAggregate operation, int userIndex) {
        if (bForQc) {
            ((QcActivity2) getActivity()).ItemClicked(operation, userIndex, faultsCount);
        } else {
            Intent i = new Intent();
            if (operation != null) {
                i.putExtra("operation", new Gson().toJson(operation));
            }
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        }
    }

    /**
     * Long presses matter only in QC mode and are forwarded with user index -1.
     */
    public void ItemLongClicked(OperationAggregate operation)
    {
        if (bForQc) {
            ((QcActivity2) getActivity()).ItemLongClicked(operation, -1);
        }

    }

    /**
     * Shows the activity's progress dialog, posts one UploadFileEvent per photo from the last
     * listing, then calls ReportQc. Each event carries the current work order, the unit and a JSON
     * QC report built from auditCount, so the report is rebuilt for every file. With no photos,
     * only ReportQc runs.
     */
    private void DoneClicked() {

        ((QcActivity2)getActivity()).mProgressDialog.show();
        for (int i=0; files != null && i<files.length; i++) {
            UploadFileEvent e = new UploadFileEvent();
            e.pathToFile = files[i].getAbsolutePath();
            e.description = files[i].getName();
            e.workorder = getRest().CurrentWoAlpha();
            e.unit = getRest().CurrentUnitAlpha();
            e.qcReportEvent =
                    new Gson().toJson(getRest().NewReportQcEvent(auditCount));
            getBus().post(e);
        }

        getRest().ReportQc(auditCount);

    }

    /**
     * Clears the recorded inspections of every operation, refreshes the list, then deletes
     * everything in the camera folder. A failure to clean the folder is printed, and the strip is
     * still refreshed from whatever files remain.
     */
    private void CancelClicked() {
        for (int i=0; i<getRest().mQcOperations.size(); i++) {
            getRest().mQcOperations.get(i).ClearInspectionList();
        }
        NotifyAllChanged();
        try {
            FileUtils.cleanDirectory(dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotifyImagesChanged();

    }

    public void NotifyAllChanged() {
        adapter.notifyDataSetChanged();
    }

    public void NotifyImagesChanged() {
        // Re-lists the folder so the strip hides itself once no photos are left, as after the last
        // upload or after Cancel.
        files = dir.listFiles();
        recyclerImageView.setVisibility(files == null || files.length == 0? View.GONE : View.VISIBLE);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Called for each uploaded photo: deletes the local file named in the event, then re-lists the
     * folder so the strip drops it.
     */
    public void FileUploaded(FileUploadedEvent e) {
        File f = new File(e.pathToFile);
        f.delete();
        NotifyImagesChanged();
    }
}

/*
 * Shows a filterable list of operations taken from the RestClient, a horizontal strip of image
 * files from the app's external "Camera" folder, and audit and fault counters, all inside a host
 * that must be a QcActivity. The host's bForQc flag picks the mode: in QC mode the counters,
 * spinners, photo button and image strip are shown and item clicks go to the host, and otherwise a
 * click returns the chosen operation as a JSON activity result and closes. Done posts one upload
 * event per image file and then reports the QC result, and Cancel clears inspection lists, the
 * search text and the image folder. The files array is shared by setup, Done and the upload
 * callback, and NotifyImagesChanged refreshes it.
 */
package com.renbelio.sfh.activityqc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;
import com.renbelio.sfh.R;
import com.renbelio.sfh.RenbeLioHandsApplication;
import com.renbelio.sfh.rest.api.OperationAggregate;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.event.FileUploadedEvent;
import com.renbelio.sfh.rest.event.QcCodeCategoryLoadEvent;
import com.renbelio.sfh.rest.event.UploadFileEvent;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class QcFragment extends Fragment {

    /**
     * Kept between 0 and jobQuantity by the plus and minus buttons. A negative value from
     * CurrentAuditQuantity hides the audit block and skips the fault long-press handlers.
     */
    public int auditCount = 0;
    /**
     * Starts at 1 when auditCount is above 0. It is passed to the host on each QC item click.
     */
    public int faultsCount = 0;
    public int jobQuantity = 0;
    /**
     * Holds the last clicked list position, and Done and Cancel both reset it to 0.
     */
    public int userListPositionHolder = 0;
    boolean bForQc;
    private EditText searchField;
    private RecyclerView recyclerView;
    private RecyclerView recyclerImageView;
    private View done;
    private View cancel;
    private TextView tvAuditCount;
    private TextView tvFaultsCount;
    public QcOperationListAdapter adapter;
    private ImageListAdapter imageAdapter;
    FloatingActionButton fabImage, fabVideo;
    File imageDir;
    /**
     * A snapshot of imageDir; only NotifyImagesChanged refreshes it, so Done uploads whatever was
     * listed at the last refresh.
     */
    File[] files;
    public Spinner spinnerQcCode;
    public Spinner spinnerQcCodeCategory;
    public Spinner spinnerQcPart;
    public LinearLayout spinnerQcCodeCategoryLinear;
    public LinearLayout spinnerQcPartLinear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the host to be a QcActivity; the flag is cached here once, while ForQC
        // reads it fresh on each call.
        this.bForQc = ((QcActivity) getActivity()).bForQc;
        View view = inflater.inflate(R.layout.fragment_qc_list, container, false);
        if(bForQc) {
            view.findViewById(R.id.qc_buttons).setVisibility(View.VISIBLE);
            view.findViewById(R.id.qc_spinners).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.qc_buttons).setVisibility(View.GONE);
            view.findViewById(R.id.qc_spinners).setVisibility(View.GONE);
        }

        cancel = view.findViewById(R.id.fragment_qc_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelClicked();
            }
        });

        ImageButton cancelBtn = (ImageButton) view.findViewById(R.id.fragment_qc_cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelClicked();
            }
        });

        done = view.findViewById(R.id.fragment_qc_finish);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoneClicked();
            }
        });

        ImageButton doneBtn = (ImageButton) view.findViewById(R.id.fragment_qc_finish_button);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoneClicked();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.qc_operation_list);
        // The adapter gets the RestClient's own list, so CancelClicked clearing inspection lists
        // changes the same objects the list displays.
        adapter = new QcOperationListAdapter(QcFragment.this, getRest().mQcOperations);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        searchField = (EditText) view.findViewById(R.id.operation_search_field);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke; an empty string comes from clearing the field in
                // CancelClicked.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Image files Recycle List
        recyclerImageView = (RecyclerView) view.findViewById(R.id.qc_image_list);
        // mkdirs lets listFiles find an existing folder on first run; listFiles can still return
        // null on an I/O error, hence the null checks on files.
        imageDir = new File(getActivity().getExternalFilesDir(null), "Camera");
        imageDir.mkdirs();
        files = imageDir.listFiles();
        imageAdapter = new ImageListAdapter(QcFragment.this);
        recyclerImageView.setAdapter(imageAdapter);
        recyclerImageView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        // The strip appears only in QC mode and only when at least one file exists.
        recyclerImageView.setVisibility(bForQc && files != null && files.length != 0 ? View.VISIBLE : View.GONE);

        // Images
        fabImage = (FloatingActionButton) view.findViewById(R.id.fab_photo);
        fabImage.setType(FloatingActionButton.TYPE_NORMAL);
        if(!bForQc) fabImage.setVisibility(View.GONE);
        fabImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((QcActivity)getActivity()).StartCameraImageIntent();
            }
        });

        // Video (hidden)
        fabVideo = (FloatingActionButton) view.findViewById(R.id.fab_video);
        fabVideo.setType(FloatingActionButton.TYPE_NORMAL);
        // The video button is always hidden, though its listener is still attached.
        fabVideo.setVisibility(View.GONE);
        fabVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((QcActivity)getActivity()).StartCameraVideoIntent();
            }
        });

        // jobQuantity is the ceiling for the audit counter.
        jobQuantity = getRest().CurrentJobQuantity();
        auditCount = getRest().CurrentAuditQuantity();
        tvAuditCount = (TextView) view.findViewById(R.id.fragment_qc_audit_count);
        tvAuditCount.setText(getString(R.string.qc_audit_count) + " : " + auditCount );

        ImageButton btnAuditPlus = (ImageButton) view.findViewById(R.id.fragment_qc_audit_plus);
        btnAuditPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditCount++;
                // Example: with jobQuantity 5 and auditCount 5, a press gives 6, which is clamped
                // back to 5.
                if(auditCount > jobQuantity) auditCount = jobQuantity;
                tvAuditCount.setText(getString(R.string.qc_audit_count) + " : " + auditCount);
            }
        });
        btnAuditPlus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the normal click also runs
                // on release; its clamp keeps the value at jobQuantity.
                auditCount = jobQuantity;
                tvAuditCount.setText(getString(R.string.qc_audit_count) + " : " + auditCount);
                return false;
            }
        });

        ImageButton btnAuditMinus = (ImageButton) view.findViewById(R.id.fragment_qc_audit_minus);
        btnAuditMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditCount--;
                if(auditCount < 0) auditCount = 0;
                tvAuditCount.setText(getString(R.string.qc_audit_count) + " : " + auditCount);
            }
        });
        btnAuditMinus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The follow-up click takes this to -1, and the minus clamp returns it to 0.
                auditCount = 0;
                tvAuditCount.setText(getString(R.string.qc_audit_count) + " : " + auditCount);
                return false;
            }
        });

        // One fault is assumed by default whenever audits already exist.
        if(auditCount > 0) faultsCount = 1;
        tvFaultsCount = (TextView) view.findViewById(R.id.fragment_qc_faults_count);
        tvFaultsCount.setText("Faults # : " + faultsCount );

        ImageButton btnFaultsPlus = (ImageButton) view.findViewById(R.id.fragment_qc_faults_plus);
        btnFaultsPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faultsCount++;
                // Example: auditCount 3 and faultsCount 3 give 4, clamped to 3. With a negative
                // auditCount no upper cap applies.
                if(faultsCount > auditCount && auditCount >= 0) faultsCount = auditCount;
                tvFaultsCount.setText("Faults # : " + faultsCount);
            }
        });

        ImageButton btnFaultsMinus = (ImageButton) view.findViewById(R.id.fragment_qc_faults_minus);
        btnFaultsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faultsCount--;
                if(faultsCount < 0) faultsCount = 0;
                tvFaultsCount.setText("Faults # : " + faultsCount);
            }
        });

        // Long-press shortcuts for faults are attached only when the audit count is not negative.
        if(auditCount >= 0) {
            btnFaultsPlus.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // This may exceed auditCount, but the click that follows an unconsumed long
                    // press runs the plus handler, which caps the value at auditCount.
                    faultsCount = jobQuantity;
                    tvFaultsCount.setText("Faults # : " + faultsCount);
                    return false;
                }
            });

            btnFaultsMinus.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    faultsCount = 0;
                    tvFaultsCount.setText("Faults # : " + faultsCount);
                    return false;
                }
            });
        }

        spinnerQcCode = (Spinner) view.findViewById(R.id.qc_code_spinner);
        spinnerQcCode.setVisibility(bForQc ? View.VISIBLE : View.GONE);
        spinnerQcPart = (Spinner) view.findViewById(R.id.qc_part_spinner);
        spinnerQcPart.setVisibility(bForQc ? View.VISIBLE : View.GONE);
        spinnerQcCodeCategory = (Spinner) view.findViewById(R.id.qc_category_spinner);
        spinnerQcCodeCategory.setVisibility(bForQc ? View.VISIBLE : View.GONE);
        spinnerQcCodeCategoryLinear = (LinearLayout) view.findViewById(R.id.qc_spinner_category);
        spinnerQcPartLinear = (LinearLayout) view.findViewById(R.id.qc_spinner_parts);

        // A negative audit quantity from the RestClient hides the whole audit control block.
        if(auditCount < 0) {
            view.findViewById(R.id.fragment_qc_audit).setVisibility(View.GONE);
        }
        return view;
    }

    public boolean ForQC() {return ((QcActivity) getActivity()).bForQc;}

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the Done and Cancel controls again and posts a category load request
        // on the shared bus.
        cancel.setVisibility(View.VISIBLE);
        done.setVisibility(View.VISIBLE);
        getBus().post(new QcCodeCategoryLoadEvent());
    }

    public RestClient getRest() {
        return ((QcActivity)getActivity()).getRest();
    }

    protected Bus getBus() {
        return ((RenbeLioHandsApplication)getActivity().getApplication()).getBus();
    }

    /**
     * In QC mode the host receives the operation, its position and the current faultsCount.
     * Otherwise a null operation still finishes with RESULT_OK, but the intent has no "operation"
     * extra.
     */
    public void ItemClicked(OperationAggregate oa, int listPosition) {
        userListPositionHolder = listPosition;
        if(bForQc) {
            ((QcActivity)getActivity()).ItemClicked(oa, listPosition, faultsCount);
        } else {
            Intent i = new Intent();
            if(oa != null) {
                i.putExtra("operation", new Gson().toJson(oa));
            }
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        }
    }

    public void ItemLongClicked(OperationAggregate oa) {
        // Long presses do nothing outside QC mode, and -1 is passed as the position.
        if(bForQc) {
            ((QcActivity)getActivity()).ItemLongClicked(oa, -1);
        }
    }

    private void DoneClicked() {
        userListPositionHolder = 0;
        QcActivity qcActivity = (QcActivity)getActivity();
        // The progress bar is shown here but never hidden in this class.
        qcActivity.progressBar.setVisibility(View.VISIBLE);
        if(files != null && files.length > 0) {
            // Each file gets its own event, carrying the current workorder and unit and a freshly
            // serialized report built from auditCount and the host's currentPart.
            for (int i = 0; i < files.length; i++) {
                UploadFileEvent uploadFileEvent = new UploadFileEvent();
                uploadFileEvent.pathToFile = files[i].getAbsolutePath();
                uploadFileEvent.description = files[i].getName();
                uploadFileEvent.workorder = getRest().CurrentWoAlpha();
                uploadFileEvent.unit = getRest().CurrentUnitAlpha();
                uploadFileEvent.qcReportEvent = new Gson().toJson(getRest().NewReportQcEvent(auditCount, qcActivity.currentPart));
                getBus().post(uploadFileEvent);
            }
        }
        // Runs whether or not there were files, right after the upload events are posted.
        getRest().ReportQc(auditCount, qcActivity.currentPart);
    }

    private void CancelClicked() {
        userListPositionHolder = 0;
        // Clears the inspection list of every operation in the shared list.
        for (int i = 0; i < getRest().mQcOperations.size(); i++) {
            getRest().mQcOperations.get(i).ClearInspectionList();
        }
        // Clearing the text fires onTextChanged, so the adapter is refiltered with an empty
        // string.
        if(searchField != null) searchField.setText("");
        NotifyAllChanged();
        try {
            // Deletes the folder's contents but keeps the folder. A failure is only logged, and
            // the refresh below then lists whatever remains.
            FileUtils.cleanDirectory(imageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotifyImagesChanged();
    }

    public void NotifyAllChanged() {
        adapter.notifyDataSetChanged();
    }

    public void NotifyImagesChanged() {
        // Unlike the first setup, visibility here depends only on whether files exist, not on the
        // mode.
        files = imageDir.listFiles();
        recyclerImageView.setVisibility(files == null || files.length == 0 ? View.GONE : View.VISIBLE);
        imageAdapter.notifyDataSetChanged();
    }

    public void FileUploaded(FileUploadedEvent fue) {
        // The delete result is ignored, and the refresh rereads the folder either way.
        new File(fue.pathToFile).delete();
        NotifyImagesChanged();
    }

    public QcOperationListAdapter getAdapter() {
        return this.adapter;
    }

    public void updateOperations(List<OperationAggregate> operations) {
        // After the operations are replaced, the current search text is applied again so the list
        // stays consistent with the filter field.
        this.adapter.setOperations(operations);
        if (this.searchField != null && this.searchField.getText() != null) {
            this.adapter.filter(this.searchField.getText().toString());
        }
    }
}

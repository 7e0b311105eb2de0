/*
 * Shows one RecyclerView whose content depends on the host intent's "requestCode". Workorders and
 * units appear in a three-column grid and operations in a single column, each taken from the
 * application-wide RestClient lists. Adapters call back into the ItemClicked overloads when a row
 * is tapped. Each overload turns the item into JSON with Gson, puts it in the result intent and
 * finishes the host activity with RESULT_OK. Filter is the entry point for the activity's text
 * field and only has an effect for workorders.
 */
package com.renbelio.sfh.activityjoblist;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.RenbeLioHandsApplication;
import com.renbelio.sfh.rest.api.Operation;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.api.Unit;
import com.renbelio.sfh.rest.api.Workorder;
import com.squareup.otto.Bus;

public class JobListFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Set only in workorder mode and null otherwise, which is what makes Filter a no-op for units
     * and operations.
     */
    public WorkorderListAdapter workorderListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
         * Inflate the xml which contains the recycler view
         */
        View view = inflater.inflate(R.layout.fragment_job_list, container, false);
        /*
         * Set the recyclerview
         */
        recyclerView = (RecyclerView) view.findViewById(R.id.job_list);

        // The mode comes from the host activity's intent extras, the same ones JobListActivity
        // reads, not from fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null && bundle.getInt("requestCode") == MainActivity.REQUEST_WORKORDER) {
            // Workorder selection
            workorderListAdapter = new WorkorderListAdapter(this, getRest().mWorkorders);
            recyclerView.setAdapter(workorderListAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else if (bundle != null && bundle.getInt("requestCode") == MainActivity.REQUEST_UNIT) {
            // Unit selection
            recyclerView.setAdapter(new UnitListAdapter(this, getRest().mWorkorderUnits));
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else if (bundle != null && bundle.getInt("requestCode") == MainActivity.REQUEST_OPERATION) {
            // Operation selection
            recyclerView.setAdapter(new OperationListAdapter(this, getRest().mWorkorderOperations));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        // With no extras or an unknown code no adapter is attached, and the list shows nothing.
        return view;
    }

    public void Filter(String filter) {
        if (workorderListAdapter != null) {
            // Passes the full RestClient list as the source, so the adapter can fall back to it
            // when the filter is shortened or cleared.
            workorderListAdapter.FilterList(getRest().mWorkorders, filter);
        }
    }

    protected RestClient getRest() {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getRest();
    }

    protected Bus getBus() {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getBus();
    }

    /**
     * A null workorder still ends with RESULT_OK, but the intent then carries no "workorder"
     * extra.
     */
    public void ItemClicked(Workorder workorder) {
        Intent returnIntent = new Intent();
        if (workorder != null) {
            // The caller receives the object as a JSON string under the key "workorder" and has to
            // read it back with Gson using a matching type.
            String workorderJson = new Gson().toJson(workorder);
            returnIntent.putExtra("workorder", workorderJson);
        }

        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    /**
     * Same flow as the workorder overload, with the JSON under the key "unit".
     */
    public void ItemClicked(Unit unit) {
        Intent returnIntent = new Intent();
        if (unit != null) {
            String unitJson = new Gson().toJson(unit);
            returnIntent.putExtra("unit", unitJson);
        }

        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    /**
     * Same flow as the workorder overload, with the JSON under the key "operation".
     */
    public void ItemClicked(Operation operation) {
        Intent returnIntent = new Intent();
        if (operation != null) {
            String operationJson = new Gson().toJson(operation);
            returnIntent.putExtra("operation", operationJson);
        }

        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }
}

/*
 * Chooses an adapter and layout from the "requestCode" extra of the host activity's intent:
 * workorders and units in a three-column grid, operations in a single column, each backed by a
 * list in the shared RestClient. Adapters call back into the ItemClicked overloads, which hand the
 * chosen item to the caller of the host activity as JSON under a key naming its type, then finish
 * the host. Filter is driven by the host's text field.
 */
package com.renbelio.sfh;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.renbelio.sfh.rest.api.Operation;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.api.Unit;
import com.renbelio.sfh.rest.api.Workorder;
import com.squareup.otto.Bus;

public class JobListFragment extends Fragment {
    /**
     * Kept as a field, unlike the unit and operation adapters, because Filter needs it; it stays
     * null unless the request code is REQUEST_WORKORDER.
     */
    public WorkorderListAdapter workorderListAdapter;
    private RecyclerView recyclerView;

    public JobListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_job_list, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.job_list);

        Bundle b = getActivity().getIntent().getExtras();
        if (b != null && b.getInt("requestCode") == MainActivity.REQUEST_WORKORDER) {
            workorderListAdapter = new WorkorderListAdapter(this, getRest().mWorkorders);
            recyclerView.setAdapter(workorderListAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else if (b != null && b.getInt("requestCode") == MainActivity.REQUEST_UNIT) {
            recyclerView.setAdapter(new UnitListAdapter(this, getRest().mWorkorderUnits));
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else if (b != null && b.getInt("requestCode") == MainActivity.REQUEST_OPERATION) {
            recyclerView.setAdapter(new OperationListAdapter(this, getRest().mWorkorderOperations));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return v;
    }

    /**
     * Each call hands the adapter the full workorder list from RestClient together with the
     * current filter text.
     */
    public void Filter(String filter) {
        workorderListAdapter.FilterList(getRest().mWorkorders, filter);
    }

    protected RestClient getRest() {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getRest();
    }

    protected Bus getBus() {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getBus();
    }

    /**
     * A null workorder still returns RESULT_OK but with no "workorder" extra, so the caller must
     * check for the extra. Gson turns the object into a string that fits in the intent.
     */
    public void ItemClicked(Workorder workorder) {
        Intent intent = new Intent();
        if (workorder != null)
            intent.putExtra("workorder", new Gson().toJson(workorder));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Same result contract as the workorder overload, under the "unit" key.
     */
    public void ItemClicked(Unit unit) {
        Intent intent = new Intent();
        if (unit != null)
            intent.putExtra("unit", new Gson().toJson(unit));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Same result contract as the workorder overload, under the "operation" key.
     */
    public void ItemClicked(Operation operation) {
        Intent intent = new Intent();
        if (operation != null)
            intent.putExtra("operation", new Gson().toJson(operation));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}

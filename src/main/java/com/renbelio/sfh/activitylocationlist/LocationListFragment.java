/*
 * Hosts the location chooser: it lays out the application-wide RestClient's location list as a
 * three-column grid and ends the activity with the tapped Location as its result. The adapter
 * calls back into ItemClicked, which packs the Location as JSON into an OK result and finishes.
 * getRest and getBus reach the application through getActivity, so they work only while the
 * fragment is attached.
 */
package com.renbelio.sfh.activitylocationlist;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renbelio.sfh.R;
import com.renbelio.sfh.RenbeLioHandsApplication;
import com.renbelio.sfh.rest.api.Location;
import com.renbelio.sfh.rest.api.RestClient;
import com.squareup.otto.Bus;

public class LocationListFragment extends Fragment
{
    private LocationListAdapter adapter;
    private RecyclerView recyclerView;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_location_list, container, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.location_list);
        // The adapter reads the RestClient's mLocations list itself, so the grid shows what that
        // list holds when it binds.
        adapter = new LocationListAdapter(this,
            getRest().mLocations);
        recyclerView.setAdapter(adapter);
        // Three columns: seven locations fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        return view;
    }

    /**
     * Method that returns the APPLICATION instance of the RestClient
     */
    protected RestClient getRest()
    {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getRest();
    }

    protected Bus getBus()
    {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getBus();
    }

    public void ItemClicked(Location location)
    {
        // A null location still ends with RESULT_OK but with no "location" extra, so the caller
        // has to allow for the extra being missing.
        Intent returnIntent = new Intent();
        if (location != null)
        {
            returnIntent.putExtra(
                "location", new Gson().toJson(location));
        }
        // The result is set before finish so that it is the one returned to the caller.
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }
}

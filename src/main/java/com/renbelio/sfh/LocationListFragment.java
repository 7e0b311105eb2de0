/*
 * Shows the RestClient's locations in a three-column grid and, when one is tapped, returns it as
 * JSON under "location" with RESULT_OK and finishes the host activity. LocationListAdapter calls
 * ItemClicked; this fragment creates that adapter and the RecyclerView it fills.
 */
package com.renbelio.sfh;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.renbelio.sfh.rest.api.Location;
import com.renbelio.sfh.rest.api.RestClient;
import com.squareup.otto.Bus;

public class LocationListFragment extends Fragment {
    private LocationListAdapter adapter;
    private RecyclerView recyclerView;

    public LocationListFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location_list, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.location_list);
        // getRest goes through getActivity, so it needs the fragment attached, which holds by the
        // time onCreateView runs.
        adapter = new LocationListAdapter(this, getRest().mLocations);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        return v;
    }

    protected RestClient getRest() {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getRest();
    }

    protected Bus getBus() {
        return ((RenbeLioHandsApplication) getActivity().getApplication()).getBus();
    }

    /**
     * A null location still gives RESULT_OK, just without the "location" extra.
     */
    public void ItemClicked(Location location) {
        Intent intent = new Intent();
        if (location != null)
            intent.putExtra("location", new Gson().toJson(location));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}

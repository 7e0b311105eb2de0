/*
 * Hosts two lists built over the same MainActivity.mStatusInfo list: a two-column grid of circle
 * indicators for Percent and TimeSpan performance items, and a single-column list of the remaining
 * dashboard entries. onCreateView creates both adapters, so the two public update methods do
 * nothing before it has run. RebindAndUpdate refilters both lists after the shared list changes,
 * while UpdateTickItems advances only the grid's live values.
 */
package com.renbelio.sfh.tabdefault;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.UserStatus;

public class TabDefaultFrag extends Fragment {

    private TextView defaultTextView;
    private RecyclerView statusInfoRecyclerView;
    private RecyclerView dashInstRecyclerView;
    private StatusInfoListAdapter statusInfoListAdapter;
    private DashInstListAdapter dashInstListAdapter;
    private RelativeLayout dashInstRelativeLayout;

    ViewGroup container;
    View fragmentLayout;
    LayoutInflater inflater;

    public TabDefaultFrag() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // returns the view and it is attached for it.
        this.container = container;
        this.inflater = inflater;

        // getActivity is cast to MainActivity, so this fragment works only when that activity
        // hosts it.
        MainActivity mainContext = (MainActivity)this.getActivity();

        fragmentLayout = inflater.inflate(R.layout.frag_tab_default,this.container,false);

        // Get a reference to the RecyclerView
        statusInfoRecyclerView = (RecyclerView) fragmentLayout.findViewById(R.id.status_info_list);

        // Create an adapter
        statusInfoListAdapter = new StatusInfoListAdapter(mainContext,MainActivity.mStatusInfo);

        // Connect the adapter with the RecyclerView
        statusInfoRecyclerView.setAdapter(statusInfoListAdapter);

        statusInfoRecyclerView.setLayoutManager(new GridLayoutManager(mainContext,2));

        // Get a reference to the dash inst RecyclerView
        dashInstRecyclerView = (RecyclerView) fragmentLayout.findViewById(R.id.dash_inst_info_list);

        // Create an adapter for the dash inst list
        dashInstListAdapter = new DashInstListAdapter(mainContext,MainActivity.mStatusInfo);

        dashInstRecyclerView.setAdapter(dashInstListAdapter);

        dashInstRecyclerView.setLayoutManager(new LinearLayoutManager(mainContext));

        return fragmentLayout;
    }

    public void RebindAndUpdate()
    {
        if(statusInfoListAdapter != null)
        {
            // BindToData only rebuilds the filtered list; notifyDataSetChanged is what makes the
            // rows redraw from it.
            statusInfoListAdapter.BindToData();
            statusInfoListAdapter.notifyDataSetChanged();
        }

        if(dashInstListAdapter != null)
        {
            dashInstListAdapter.BindToData();
            dashInstListAdapter.notifyDataSetChanged();
        }
    }

    public void UpdateTickItems(UserStatus aUserStatus)
    {
        if(statusInfoListAdapter != null)
        {
            // Only the circle grid has ticking values; the dashboard list changes only through
            // RebindAndUpdate.
            statusInfoListAdapter.UpdateTickItems(aUserStatus);
        }
    }
}

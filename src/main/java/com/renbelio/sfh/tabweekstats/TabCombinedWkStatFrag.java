/*
 * Inflates the combined weekly stats tab and, when the application's REST client already holds
 * user stats, fills its list from a WkStatsCombinedListAdapter laid out as a one-column grid.
 * RebindAndUpdate then asks that adapter to rebuild its rows and redraw them.
 */
package com.renbelio.sfh.tabweekstats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.R;
import com.renbelio.sfh.RenbeLioHandsApplication;
import com.renbelio.sfh.rest.api.RestClient;

public class TabCombinedWkStatFrag extends Fragment {

    View fragmentLayout;
    ViewGroup container;
    LayoutInflater inflater;

    /**
     * Reaches the shared RestClient through the hosting activity's application, so the fragment
     * must be attached when this is called.
     */
    public RestClient getRest() {
        return ((RenbeLioHandsApplication)getActivity().getApplication()).getRest(); }

    private WkStatsCombinedListAdapter wkStatsCombinedListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        this.container = container;

        fragmentLayout = inflater.inflate(R.layout.frag_tab_combined_week_stats, container, false);

        // With no stats at this point no adapter is created, and RebindAndUpdate does nothing
        // until the view is created again.
        if (getRest().userStats != null) {
            RecyclerView recycler = (RecyclerView) fragmentLayout.findViewById(R.id.combined_week_list);
            wkStatsCombinedListAdapter = new WkStatsCombinedListAdapter(getActivity(), getRest().userStats);
            recycler.setAdapter(wkStatsCombinedListAdapter);
            recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        }

        return fragmentLayout;
    }

    /**
     * Rows are rebuilt from the UserStats object the adapter was given when it was made, so new
     * data shows only if it was put inside that same object.
     */
    public void RebindAndUpdate() {
        if (wkStatsCombinedListAdapter != null) {
            wkStatsCombinedListAdapter.BindToData();
            wkStatsCombinedListAdapter.notifyDataSetChanged();
        }
    }
}

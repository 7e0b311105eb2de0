/*
 * Fragment for the information tab that shows the status entries picked by an InfoTabListAdapter
 * over MainActivity.mStatusInfo in a two-column grid. RebindAndUpdate refilters and redraws the
 * grid after the shared data changes.
 */
package com.renbelio.sfh.tabinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.R;

public class TabInfoFrag extends Fragment {

    private RecyclerView infoTabRecyclerView;
    private InfoTabListAdapter tabInfoListAdapter;
    private TextView defaultTextView;

    ViewGroup container;
    LayoutInflater inflater;

    View fragmentLayout;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TabInfoFrag() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        this.container = container;

        fragmentLayout = inflater.inflate(R.layout.frag_tab_info, container, false);

        infoTabRecyclerView = (RecyclerView) fragmentLayout.findViewById(R.id.tab_info_list);

        // bind
        tabInfoListAdapter = new InfoTabListAdapter((MainActivity)getActivity(), MainActivity.mStatusInfo);
        infoTabRecyclerView.setAdapter(tabInfoListAdapter);
        // A vertical grid with span count 2 places items two per line, so items 0 and 1 share the
        // first line and item 2 starts the second.
        infoTabRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        return fragmentLayout;
    }

    /**
     * Has no effect before onCreateView has made the adapter. After that it refilters the shared
     * list and redraws all rows.
     */
    public void RebindAndUpdate() {
        if (tabInfoListAdapter != null) {
            tabInfoListAdapter.BindToData();
            tabInfoListAdapter.notifyDataSetChanged();
        }
    }
}

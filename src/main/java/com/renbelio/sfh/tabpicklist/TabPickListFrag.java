/*
 * Fragment for the picking-list tab: it inflates its layout, attaches a MaterialListAdapter over
 * the activity's materials to a single-column RecyclerView, and lets the activity redraw that list
 * after the data changes.
 */
package com.renbelio.sfh.tabpicklist;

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

//tab상 Picking List부분
public class TabPickListFrag extends Fragment {


    View fragmentLayout;
    LayoutInflater inflater;
    ViewGroup container;

    // RecyclerView vars
    private MaterialListAdapter materialListAdapter;
    private RecyclerView pickListTabRecyclerView;
    private TextView defaultTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    // Life Cycle of Fragment : onCreateView -> onViewCreated -> onActivityCreated
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        this.container = container;

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentLayout = inflater.inflate(R.layout.frag_tab_pick_list, container, false);

        // The adapter built below casts getActivity() to MainActivity, so this fragment must be
        // hosted by that activity.
        pickListTabRecyclerView    = (RecyclerView) fragmentLayout.findViewById(R.id.tab_pick_list);

        // Initialize Recycler View
        materialListAdapter         = new MaterialListAdapter((MainActivity)this.getActivity(), MainActivity.mMaterials);

        // Binding Adapter to RecyclerView
        pickListTabRecyclerView.setAdapter(materialListAdapter);

        // Give the list a layout
        pickListTabRecyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 1));

        return fragmentLayout;
    }


    // Refreshes the list after the material data has changed
    public void RebindAndUpdate() {
        // The adapter exists only after onCreateView, so an earlier call does nothing; no rebuild
        // step is needed, because the adapter reads the static list directly on each bind.
        if (materialListAdapter != null) {
            materialListAdapter.notifyDataSetChanged();
        }

    }

}

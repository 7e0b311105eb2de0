/*
 * Fragment for the QC tab: it builds a QcTabListAdapter over the activity's status information,
 * shows it in a three-column grid, and offers a refresh that re-filters the items before
 * redrawing.
 */
package com.renbelio.sfh.tabqc;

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

//Tab상 QC부분

public class TabQcFrag extends Fragment {

    View fragmentLayout;
    LayoutInflater inflater;
    ViewGroup container;

    // RecyclerView vars
    private QcTabListAdapter qcTabListAdapter;
    private RecyclerView qcTabRecyclerView;
    private TextView defaultTextView;

    // newInstance constructor for creating fragment with arguments
    public static TabQcFrag newInstance(int page, String title) {
        // Page and title go into the fragment's arguments under "someInt" and "someTitle", which
        // the system keeps when it re-creates the fragment.
        TabQcFrag fragment = new TabQcFrag();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    // Life Cycle of Fragment : onCreateView -> onViewCreated -> onActivityCreated
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        this.container = container;

        fragmentLayout = inflater.inflate(R.layout.frag_tab_qc, container, false);

        qcTabRecyclerView    = (RecyclerView) fragmentLayout.findViewById(R.id.tab_qc_list);

        // The cast needs the host to be MainActivity; the adapter filters MainActivity.mStatusInfo
        // once here, when it is built.
        qcTabListAdapter     = new QcTabListAdapter((MainActivity)this.getActivity(),MainActivity.mStatusInfo);



        // Binding Adapter to RecyclerView
        qcTabRecyclerView.setAdapter(qcTabListAdapter);

        // Give the list a layout
        int numberOfColumns = 3;
        // Three spans place three tiles per row, so seven items fill two full rows and one tile on
        // a third.
        qcTabRecyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), numberOfColumns));



        return fragmentLayout;
    }


    public void RebindAndUpdate() {
        // Refilter the items and refresh the list
        if (qcTabListAdapter != null) {
            qcTabListAdapter.BindToData();
            // BindToData runs first because getItemCount reads the filtered list, and notifying
            // before it would redraw the old rows; before onCreateView there is no adapter and
            // nothing happens.
            qcTabListAdapter.notifyDataSetChanged();
        }

    }

}

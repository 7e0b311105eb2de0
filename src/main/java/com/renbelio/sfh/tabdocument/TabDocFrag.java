/*
 * Fragment for the document tab that inflates a vertical list bound to a DocTabListAdapter over
 * MainActivity.mStatusInfo and hides the default text view. RebindAndUpdate lets the activity
 * refilter and redraw the list after the shared status data changes.
 */
package com.renbelio.sfh.tabdocument;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.StatusInfoItem;

import java.util.ArrayList;
import java.util.List;

public class TabDocFrag extends Fragment implements View.OnClickListener {

    private RecyclerView docTabRecyclerView;
    private DocTabListAdapter docTabListAdapter;
    private List<StatusInfoItem> docNotesToDisplay = new ArrayList<>();
    private TextView defaultTextView;

    View fragmentLayout;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TabDocFrag() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentLayout = inflater.inflate(R.layout.frag_tab_doc, container, false);

        // A new adapter is made each time the view is created, reading MainActivity.mStatusInfo at
        // that moment. The activity must be a MainActivity, or the cast below throws.
        docTabRecyclerView = (RecyclerView) fragmentLayout.findViewById(R.id.tab_doc_list);

        // bind
        docTabListAdapter = new DocTabListAdapter((MainActivity)getActivity(), MainActivity.mStatusInfo);
        docTabRecyclerView.setAdapter(docTabListAdapter);
        docTabRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The default text view is hidden and given no click listener, so the tab shows only the
        // list.
        defaultTextView  = (TextView) fragmentLayout.findViewById(R.id.workorder_text);
        defaultTextView.setOnClickListener(null);
        defaultTextView.setVisibility(View.GONE);
        defaultTextView.invalidate();

        return fragmentLayout;
    }

    /**
     * Does nothing until onCreateView has made the adapter. After that it refilters the shared
     * list and redraws every row, since rows may have been added, removed or changed.
     */
    public void RebindAndUpdate() {
        if (docTabListAdapter != null) {
            docTabListAdapter.BindToData();
            docTabListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Throws if the fragment is not attached to a MainActivity. The progress bar is shown
        // before the load starts, and hidden again when LoadWONotes returns false.
        MainActivity activity = (MainActivity)getActivity();
        activity.progressBar.setVisibility(View.VISIBLE);
        boolean woNotesLoading = activity.getRest().LoadWONotes();
        if (!woNotesLoading) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}

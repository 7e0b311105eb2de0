/*
 * Adapter that shows workorders in a RecyclerView, with the id, product name and product id on
 * each row, and supports text filtering driven by JobListFragment.Filter. mWorkorders is the list
 * currently shown, either the source list handed in or a new list built by FilterList.
 * _currentFilter remembers the last filter, so a growing search can narrow the existing result.
 * Taps map the row position into mWorkorders, so they select from the filtered list, and the
 * choice is returned through the fragment.
 */
package com.renbelio.sfh.activityjoblist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.Workorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkorderListAdapter extends RecyclerView.Adapter<WorkorderListAdapter.JobListViewHolder> {
    /**
     * The list currently displayed; FilterList replaces it with another list and never edits it in
     * place.
     */
    List<Workorder> mWorkorders = Collections.emptyList();
    private LayoutInflater inflator;
    private JobListFragment callingListFragment;
    private final Object mLock = new Object();
    /**
     * The last filter applied, lower-cased when it is 2 or more characters long; null until the
     * first FilterList call.
     */
    String _currentFilter;

    public WorkorderListAdapter(JobListFragment callingListFragment, List<Workorder> data) {
        this.callingListFragment = callingListFragment;
        inflator = LayoutInflater.from(callingListFragment.getActivity());
        this.mWorkorders = data;
    }

    /**
     * Filters under 2 characters restore the full list. A longer filter narrows the current result
     * when it grew and contains the previous one, else rescans data; e.g. "ab" then "abc" searches
     * only the "ab" matches.
     */
    public synchronized void FilterList(List<Workorder> data, String filter) {
        // Length is checked before lower-casing, so a one-character filter such as "a" shows
        // everything.
        if (filter.length() < 2) {
            // apply original list
            mWorkorders = data;
        } else {
            // Matching ignores case because both the filter and each field are lower-cased before
            // contains.
            filter = filter.toLowerCase();
            List<Workorder> newList = new ArrayList<Workorder>();

            // filter got longer than the previous one and contains it: search the current list,
            // otherwise search the original list
            List<Workorder> filterList = (_currentFilter != null && filter.length() > _currentFilter.length() && filter.contains(_currentFilter)) ? mWorkorders : data;

            for (Workorder item : filterList) {
                // A workorder matches when any of its three fields contains the filter; null
                // fields are skipped rather than matched.
                if ((item.alphaNumId != null
                        && item.alphaNumId.toLowerCase().contains(filter))
                        || (item.productAlphaNumId != null && item.productAlphaNumId.toLowerCase()
                        .contains(filter))
                        || (item.productName != null && item.productName
                        .toLowerCase().contains(filter))) {
                    // yes, we found the match
                    newList.add(item);
                }
            }

            // Assigning a new list leaves the source list from RestClient untouched.
            mWorkorders = newList;
        }

        // Stored even when short, so a following longer filter that contains it narrows the
        // current list, which is then the full list.
        _currentFilter = filter;
        // This call makes the RecyclerView rebind its rows and recount against the new list.
        notifyDataSetChanged();
    }

    @Override
    public JobListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        /*
         * Inflate the view, it's childs and pass it to the viewholder
         */
        View view = inflator.inflate(R.layout.listitem_job, viewGroup, false);
        JobListViewHolder viewHolder = new JobListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(JobListViewHolder holder, int position) {
        Workorder current = mWorkorders.get(position);
        holder.id.setText(current.alphaNumId);
        holder.name.setText(current.productName);
        holder.idOther.setText(current.productAlphaNumId);
    }

    @Override
    public int getItemCount() {
        return mWorkorders.size();
    }

    class JobListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView id, idOther, name;
        ImageView icon;

        public JobListViewHolder(View itemView) {
            super(itemView);

            id = (TextView) itemView.findViewById(R.id.job_list_alpha_id);
            idOther = (TextView) itemView.findViewById(R.id.job_list_other_id);

            name = (TextView) itemView.findViewById(R.id.job_list_name);
            icon = (ImageView) itemView.findViewById(R.id.job_list_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View itemView) {
            // mWorkorders holds the filtered list, so the position maps to the row the user sees.
            callingListFragment.ItemClicked(mWorkorders.get(getPosition()));
        }
    }
}

/*
 * Shows workorders in listitem_job rows and narrows them with FilterList. mWorkorders holds the
 * list currently shown, and _currentFilter holds the last filter text, so that a longer filter can
 * search only the earlier matches. Clicks hand the workorder from the currently shown list to
 * JobListFragment.ItemClicked.
 */
package com.renbelio.sfh;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.Workorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides views for the job list.
 */
public class WorkorderListAdapter extends RecyclerView.Adapter<WorkorderListAdapter.JobListViewHolder> {
    /**
     * The last filter passed to FilterList, lowercased when it has at least 2 characters; it is
     * null before the first call.
     */
    String _currentFilter;
    /**
     * The displayed list: the constructor's list, a new filtered ArrayList, or fullList itself
     * when the filter is short.
     */
    List<Workorder> mWorkorders = Collections.emptyList();
    private final Object mLock = new Object();
    private JobListFragment callingListFragment;
    private LayoutInflater inflator;

    public WorkorderListAdapter(JobListFragment listFragment, List<Workorder> jobs) {
        callingListFragment = listFragment;
        inflator = LayoutInflater.from(listFragment.getActivity());
        mWorkorders = jobs;
    }

    /**
     * The filter must not be null. A filter shorter than 2 characters resets the view to fullList,
     * and synchronized serialises calls on this adapter.
     */
    public synchronized void FilterList(List<Workorder> fullList, String filter) {
        List<Workorder> filteredList;
        if(filter.length() >= 2) {
            filter = filter.toLowerCase();
            filteredList = new ArrayList<Workorder>();
            //
            // Check if we have to filter the already filtered list.
            //
            boolean bGoingDeeper = _currentFilter != null && filter.length() > _currentFilter.length()
                    && filter.contains(_currentFilter);
            // Example: after "ab", the filter "abc" is longer and contains "ab", so only the
            // current matches are searched, because anything matching "abc" also matches "ab". A
            // filter of "ba" instead rescans fullList.
            for (Workorder wo : bGoingDeeper ? mWorkorders : fullList) {
                // This is a case-insensitive substring match on the id, the product id or the
                // product name; null fields are skipped, and && binds tighter than ||.
                if(wo.alphaNumId != null && wo.alphaNumId.toLowerCase().contains(filter) ||
                        wo.productAlphaNumId != null && wo.productAlphaNumId.toLowerCase().contains(filter) ||
                        wo.productName != null && wo.productName.toLowerCase().contains(filter))
                    filteredList.add(wo);
            }
        }
        else {
            filteredList = fullList;
        }
        mWorkorders = filteredList;

        _currentFilter = filter;

        // The matching set can change arbitrarily, so the whole list is rebound.
        notifyDataSetChanged();
    }

    @Override
    public JobListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_job, parent, false);
        JobListViewHolder holder = new JobListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(JobListViewHolder holder, int position) {
        Workorder workorder = mWorkorders.get(position);
        holder.id.setText(workorder.alphaNumId);
        holder.name.setText(workorder.productName);
        holder.idOther.setText(workorder.productAlphaNumId);
    }

    @Override
    public int getItemCount() {
        return mWorkorders.size();
    }

    class JobListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView id;
        TextView idOther;
        TextView name;
        ImageView icon;

        public JobListViewHolder(View itemView) {
            super(itemView);
            id = (TextView)itemView.findViewById(R.id.job_list_alpha_id);
            idOther = (TextView)itemView.findViewById(R.id.job_list_other_id);
            name = (TextView)itemView.findViewById(R.id.job_list_name);
            icon = (ImageView)itemView.findViewById(R.id.job_list_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The index refers to the filtered list, so the workorder passed on is the one shown
            // in the clicked row.
            callingListFragment.ItemClicked(mWorkorders.get(getPosition()));
        }
    }
}

/*
 * Adapter that shows operations in a RecyclerView, with each row showing the operation's
 * alphanumeric id and name in the job row layout. Taps are forwarded to the owning
 * JobListFragment, which returns the chosen operation to the caller.
 */
package com.renbelio.sfh.activityjoblist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.Operation;

import java.util.Collections;
import java.util.List;

public class OperationListAdapter extends RecyclerView.Adapter<OperationListAdapter.OperationListViewHolder> {
    /*
     * Our data
     */
    List<Operation> mOperations = Collections.emptyList();
    private LayoutInflater inflator;
    /**
     * Receives tap callbacks and supplies the activity used to build the inflater.
     */
    private JobListFragment callingListFragment;

    public OperationListAdapter(JobListFragment callingListFragment, List<Operation> data) {
        this.callingListFragment = callingListFragment;
        inflator = LayoutInflater.from(callingListFragment.getActivity());
        // Keeps a reference to the passed list instead of copying it, so rows are read from that
        // same list.
        this.mOperations = data;
    }

    @Override
    public OperationListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        /*
         * Inflate the view, it's childs and pass it to the viewholder
         */
        View view = inflator.inflate(R.layout.listitem_job, viewGroup, false);
        OperationListViewHolder viewHolder = new OperationListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OperationListViewHolder holder, int position) {
        // position is in the range 0 to getItemCount()-1, since RecyclerView only binds rows it
        // has counted.
        Operation current = mOperations.get(position);
        holder.id.setText(current.operationAlphaNumId);
        holder.name.setText(current.operationName);
    }

    @Override
    public int getItemCount() {
        return mOperations.size();
    }

    class OperationListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView id, name;
        ImageView icon;

        public OperationListViewHolder(View itemView) {
            super(itemView);

            id = (TextView) itemView.findViewById(R.id.job_list_alpha_id);
            name = (TextView) itemView.findViewById(R.id.job_list_name);
            icon = (ImageView) itemView.findViewById(R.id.job_list_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View itemView) {
            // The holder's position indexes the same list used for binding, so the tapped row maps
            // to its operation.
            callingListFragment.ItemClicked(mOperations.get(getPosition()));
        }
    }
}

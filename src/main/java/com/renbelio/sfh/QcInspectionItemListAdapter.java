/*
 * Supplies RecyclerView rows for a list of QC inspection faults, each row showing the fault count
 * and the QC code text. The constructor keeps the caller's list by reference, so changes the
 * caller makes show up once the adapter is notified.
 */
package com.renbelio.sfh;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.QcInspectionOperationFault;

import java.util.Collections;
import java.util.List;

public class QcInspectionItemListAdapter extends RecyclerView.Adapter<QcInspectionItemListAdapter.QcInspectionItemListViewHolder> {

    private QcFragment callingListFragment;
    private LayoutInflater inflator;
    /**
     * Holds an empty list until the constructor assigns the caller's list; a null list passed in
     * would make getItemCount throw.
     */
    List<QcInspectionOperationFault> mQcInspectionOperationFaults = Collections.emptyList();


    public QcInspectionItemListAdapter(QcFragment listFragment,
                                       List<QcInspectionOperationFault> qcInspectionOperationFaults) {
        callingListFragment = listFragment;
        // The inflater comes from the fragment's activity, so the fragment must be attached when
        // this adapter is built.
        inflator = LayoutInflater.from(listFragment.getActivity());
        mQcInspectionOperationFaults = qcInspectionOperationFaults;
    }


    @Override
    public QcInspectionItemListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_qc_fault, parent, false);
        QcInspectionItemListViewHolder holder = new QcInspectionItemListViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(QcInspectionItemListViewHolder holder, int position) {
        QcInspectionOperationFault i = mQcInspectionOperationFaults.get(position);
        holder.count.setText(String.valueOf(i.NoFaults));
        // The displayed name is QcCode's toString, so a null QcCode would throw here.
        holder.name.setText(i.QcCode.toString());
    }

    @Override
    public int getItemCount() {
        return mQcInspectionOperationFaults.size();
    }


    /**
     * Holds the views of one inspection fault row.
     */
    class QcInspectionItemListViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ImageView icon;
        TextView count;
        TextView name;

        /**
         * Only count and name are looked up; registering the holder as the click listener makes
         * each row clickable.
         */
        public QcInspectionItemListViewHolder(View itemView) {
            super(itemView);

            count = (TextView) itemView.findViewById(R.id.inspection_list_count);
            name = (TextView) itemView.findViewById(R.id.inspection_list_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicking a row does nothing
        }


    }


}

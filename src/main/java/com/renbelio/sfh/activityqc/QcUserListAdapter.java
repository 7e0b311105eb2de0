/*
 * Adapter for the horizontal grid of users inside one operation row, shown as name, produced
 * count, fault count and a QC fault badge for each user. It does not keep the operation itself: on
 * each bind and count it fetches it from the fragment's adapter by parentPosition. When the
 * operation is not expanded, user cells are hidden. Taps report the operation and the user's grid
 * index, or -1 for the whole cell, to the fragment.
 */
package com.renbelio.sfh.activityqc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.OperationAggregate;
import com.renbelio.sfh.rest.api.QcInspectionOperationFault;
import com.renbelio.sfh.rest.api.UsersWhoProducedList;

import java.util.List;

/**
 * Child grid for horizontal user/fault matrix in {@link QcOperationListAdapter}.
 * Data: {@link OperationAggregate} via {@link QcFragment#adapter}; model: {@link UsersWhoProducedList}, {@link QcInspectionOperationFault}.
 */
public class QcUserListAdapter extends RecyclerView.Adapter<QcUserListAdapter.QcUserListViewHolder> {
    private QcFragment callingListFragment;
    private LayoutInflater inflator;
    /**
     * Same list object as the operation's usersWhoProduced, not a copy; getItemCount reads the
     * size from the operation instead.
     */
    private List<UsersWhoProducedList> usersWhoProducedLists;
    /**
     * Row index in the parent adapter's filtered list, fixed when this adapter is created.
     */
    private int parentPosition;

    public QcUserListAdapter(QcFragment listCallingFragment, List<UsersWhoProducedList> usersWhoProducedList, int parentAdapterPosition) {
        callingListFragment = listCallingFragment;
        usersWhoProducedLists = usersWhoProducedList;
        inflator = LayoutInflater.from(callingListFragment.getActivity());
        parentPosition = parentAdapterPosition;
    }

    @Override
    public QcUserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflator.inflate(R.layout.listitem_qc_users, parent, false);
        QcUserListViewHolder holder = new QcUserListViewHolder(itemView, callingListFragment);
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Restore the saved scroll position of the child recycler view once, when it gets this
        // adapter, not on every holder it creates while scrolling
        if (recyclerView != null) {
            // userListPositionHolder is one fragment-wide value, so every child grid that gets an
            // adapter scrolls to the same index.
            recyclerView.scrollToPosition(callingListFragment.userListPositionHolder);
        }
    }

    @Override
    public void onBindViewHolder(QcUserListViewHolder holder, int position) {
        // Reset on every bind because holders are recycled; it is made visible below only for a
        // negative faults value.
        holder.userFaultCount.setVisibility(View.GONE);
        // A position past the end of the user list hides the cell instead of reading out of range.
        if (usersWhoProducedLists != null && usersWhoProducedLists.size() > position) {
            // parentPosition is the operation row in the parent grid
            OperationAggregate parentOperation = callingListFragment.adapter.getFilteredOperation(parentPosition);

            // Collapsed operations keep their cells but hide the content.
            holder.layoutUser.setVisibility(parentOperation.IsExpanded() ? View.VISIBLE : View.GONE);
            holder.userName.setText(usersWhoProducedLists.get(position).FormatName());
            holder.userProduced.setText(String.valueOf(usersWhoProducedLists.get(position).FormatProducedBubble()));
            if (usersWhoProducedLists.get(position).faults < 0) {
                holder.userFaultCount.setVisibility(View.VISIBLE);
            }
            holder.userFaultCount.setText(String.valueOf(usersWhoProducedLists.get(position).FormatFaultsBubble()));

            // Hidden first and shown only when some inspection entry has a positive count for this
            // user.
            holder.userFault.setVisibility(View.GONE);
            holder.userInspectCount.setVisibility(View.GONE);
            // UserFaults is indexed by the user's grid position, and later entries overwrite
            // earlier ones: if entry 0 has 1 and entry 2 has 4 at position 2, that user shows
            // entry 2's code and 4.
            List<QcInspectionOperationFault> inspectionList = parentOperation.getInspectionList(null);
            if (inspectionList != null) {
                if (inspectionList.size() >= 1) {
                    for (int i = 0; i < 3; i++) {
                        if (inspectionList.get(0).UserFaults[position] > 0) {
                            holder.userFault.setVisibility(View.VISIBLE);
                            holder.userFault.setText(inspectionList.get(0).QcCode.toString());

                            holder.userInspectCount.setVisibility(View.VISIBLE);
                            holder.userInspectCount.setText(String.valueOf(inspectionList.get(0).UserFaults[position]));
                        }
                    }
                }

                if (inspectionList.size() >= 2) {
                    for (int i = 0; i < 3; i++) {
                        if (inspectionList.get(1).UserFaults[position] > 0) {
                            holder.userFault.setVisibility(View.VISIBLE);
                            holder.userFault.setText(inspectionList.get(1).QcCode.toString());

                            holder.userInspectCount.setVisibility(View.VISIBLE);
                            holder.userInspectCount.setText(String.valueOf(inspectionList.get(1).UserFaults[position]));
                        }
                    }
                }
                if (inspectionList.size() >= 3) {
                    for (int i = 0; i < 3; i++) {
                        if (inspectionList.get(2).UserFaults[position] > 0) {
                            holder.userFault.setVisibility(View.VISIBLE);
                            holder.userFault.setText(inspectionList.get(2).QcCode.toString());

                            holder.userInspectCount.setVisibility(View.VISIBLE);
                            holder.userInspectCount.setText(String.valueOf(inspectionList.get(2).UserFaults[position]));
                        }
                    }
                }
            }
        } else {
            holder.layoutUser.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Count follows the parent operation's user list as it is when asked.
        OperationAggregate parentOperation = callingListFragment.adapter.getFilteredOperation(parentPosition);
        return parentOperation.usersWhoProduced != null ? parentOperation.usersWhoProduced.size() : 0;
    }

    class QcUserListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private QcFragment callingListFragment;
        View layoutUser;
        TextView userName;
        TextView userFaultCount;
        TextView userProduced;
        TextView userFault;
        TextView userInspectCount;

        public QcUserListViewHolder(View itemView, QcFragment listCallingfragment) {
            super(itemView);
            callingListFragment = listCallingfragment;
            layoutUser = itemView.findViewById(R.id.qc_user_list);
            userName = itemView.findViewById(R.id.qc_user_list_name);
            userFaultCount = itemView.findViewById(R.id.qc_user_list_fault_count);
            userProduced = itemView.findViewById(R.id.qc_user_list_count);
            userFault = itemView.findViewById(R.id.qc_user_list_fault);
            userInspectCount = itemView.findViewById(R.id.qc_user_list_insp_count);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            layoutUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No user index is known while the grid is laid out again.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    OperationAggregate parentOperation = callingListFragment.adapter.getFilteredOperation(parentPosition);
                    // Reports this user's grid index, then rebinds every parent row, which
                    // rebuilds every child grid.
                    callingListFragment.ItemClicked(parentOperation, getAdapterPosition());
                    callingListFragment.adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View v) {
            OperationAggregate parentOperation = callingListFragment.adapter.getFilteredOperation(parentPosition);
            // A tap on the cell outside the user layout reports -1 and refreshes only this child
            // cell.
            callingListFragment.ItemClicked(parentOperation, -1);
            notifyItemChanged(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            OperationAggregate parentOperation = callingListFragment.adapter.getFilteredOperation(parentPosition);
            // Long press reports only the parent operation; returning true consumes it.
            callingListFragment.ItemLongClicked(parentOperation);
            return true;
        }
    }
}

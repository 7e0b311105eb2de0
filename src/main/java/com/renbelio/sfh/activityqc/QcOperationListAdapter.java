/*
 * Adapter for the outer list of operations: it keeps the full list and a filtered copy, and every
 * position it hands out, to holders and to nested grids, indexes the filtered copy. filter and
 * setOperations rebuild that copy and redraw everything. Each bind fills one row: counts, a status
 * colour and up to three fault badges. It also builds a fresh horizontal grid of the operation's
 * users with a new QcUserListAdapter, which receives the row position. Taps and long presses are
 * passed to the fragment's ItemClicked and ItemLongClicked together with the operation under the
 * tapped row.
 */
package com.renbelio.sfh.activityqc;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.OperationAggregate;
import com.renbelio.sfh.rest.api.QcInspectionOperationFault;

import java.util.ArrayList;
import java.util.List;

/**
 * QC-module: parent grid (list of operations). Child grid adapter: {@link QcUserListAdapter}.
 */
public class QcOperationListAdapter extends RecyclerView.Adapter<QcOperationListAdapter.QcOperationListViewHolder> {
    /**
     * Supplies the activity, theme, resources and ForQC mode, and receives the click callbacks
     * from both adapters.
     */
    private QcFragment callingListFragment;
    private LayoutInflater inflator;
    private List<OperationAggregate> allOperations;
    /**
     * Positions used by getItemCount, onBindViewHolder, getFilteredOperation and the click
     * handlers all index this list, not allOperations.
     */
    private List<OperationAggregate> filteredOperations;

    public QcOperationListAdapter(QcFragment listCallingFragment, List<OperationAggregate> operationAggregates) {
        this.callingListFragment = listCallingFragment;
        this.inflator = LayoutInflater.from(callingListFragment.getActivity());
        // Both lists are copies, so later changes to the caller's list do not change what is shown
        // until setOperations is called.
        allOperations = new ArrayList<>(operationAggregates);
        filteredOperations = new ArrayList<>(operationAggregates);
    }

    /** Filters the list by OperationAlphaNumId or OperationName. */
    public void filter(String query) {
        // Cleared and refilled in place; any row position held elsewhere is only meaningful again
        // after the notify below.
        filteredOperations.clear();
        // A null, empty or all-whitespace query shows everything; other queries are not trimmed,
        // so "  ab" matches only text that contains the two spaces as well.
        if (query == null || query.trim().isEmpty()) {
            filteredOperations.addAll(allOperations);
        } else {
            String lowerQuery = query.toLowerCase();
            for (OperationAggregate operation : allOperations) {
                // Case-insensitive substring match on either field, for example query "Ab" becomes
                // "ab" and keeps id "OP-AB12"; a null field simply fails to match.
                if ((operation.operationAlphaNumId != null && operation.operationAlphaNumId.toLowerCase().contains(lowerQuery)) ||
                        (operation.operationName != null && operation.operationName.toLowerCase().contains(lowerQuery))) {
                    filteredOperations.add(operation);
                }
            }
        }
        // The whole list may have changed, so every row is rebound rather than tracked item by
        // item.
        notifyDataSetChanged();
    }

    /** Replaces the full list and clears the current filter via filter(""). */
    public void setOperations(List<OperationAggregate> newOperations) {
        allOperations = new ArrayList<>(newOperations);
        // An empty query copies allOperations into the filtered list and redraws, which also drops
        // any earlier filter.
        filter("");
    }


    @Override
    public QcOperationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = inflator.inflate(R.layout.listitem_qc_new, parent, false);
        return new QcOperationListViewHolder(itemView, callingListFragment);
    }

    @Override
    public void onBindViewHolder(QcOperationListViewHolder holder, int position) {
        TypedValue typedValue = new TypedValue();
        callingListFragment.getActivity().getTheme().resolveAttribute(R.attr.colorOnSurface, typedValue, true);
        int colorOnSurface = typedValue.data;

        OperationAggregate currentOperation = filteredOperations.get(position);

        holder.id.setText(currentOperation.operationAlphaNumId);
        holder.name.setText(currentOperation.operationName);
        // Falls back to an empty string so a recycled row does not keep the previous operation's
        // user name.
        String firstUserName = (currentOperation.usersWhoProduced != null && currentOperation.usersWhoProduced.size() > 0)
                ? currentOperation.usersWhoProduced.get(0).FormatName()
                : "";
        holder.user.setText(firstUserName);
        holder.produced.setText(String.valueOf(currentOperation.totalProductionCount));

        // Span count is the user count clamped to 1..5: 3 users give 3 spans, 0 users give 1, and
        // 7 users or a null list give 5.
        int spanCount = 5; // At most five spans, at least one
        if (currentOperation.usersWhoProduced != null && currentOperation.usersWhoProduced.size() < 5) {
            spanCount = currentOperation.usersWhoProduced.size();
            if (spanCount < 1) spanCount = 1;
        }
        // With HORIZONTAL orientation the spans are rows and users flow across columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(callingListFragment.getActivity(), spanCount, RecyclerView.HORIZONTAL, false);
        holder.userListRecyclerView.setLayoutManager(gridLayoutManager);
        // Sizes are not fixed or cached because user cells appear or collapse with the expanded
        // state on each bind.
        holder.userListRecyclerView.setHasFixedSize(false);
        gridLayoutManager.setMeasurementCacheEnabled(false);


        QcUserListAdapter userListAdapter;

        // A new child adapter is made on every bind; it looks its operation up by this position in
        // the filtered list, so it matches only while that list is unchanged.
        userListAdapter = new QcUserListAdapter(callingListFragment, currentOperation.usersWhoProduced, position );

        holder.userListRecyclerView.setAdapter(userListAdapter);

        // A LinearSnapHelper sets itself as the fling listener, and attaching a second one to the
        // same RecyclerView throws, so recycled holders that already have one skip this.
        if (holder.userListRecyclerView.getOnFlingListener() == null) {
            SnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(holder.userListRecyclerView);
        }

        // Icon has three states: GONE outside QC mode, an expand or collapse arrow when users
        // exist, and INVISIBLE (space kept) when there are none.
        if (!callingListFragment.ForQC()) {
            holder.icon.setVisibility(View.GONE);
        } else if (currentOperation.usersWhoProduced != null && currentOperation.usersWhoProduced.size() > 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(currentOperation.IsExpanded() ? R.drawable.ic_action_collapse : R.drawable.ic_action_expand);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }

        // Shows the remaining quantity in the scrap colour: quantity 10 with 2 scrapped shows 8.
        if (currentOperation.totalScrapCount > 0) {
            holder.quantity.setText(String.valueOf(currentOperation.quantity - currentOperation.totalScrapCount));
            holder.quantity.setTextColor(callingListFragment.getResources().getColor(R.color.productionQuantityHasScraps));
        } else {
            // A recycled row drops the scrap colour of an earlier bind.
            holder.quantity.setText(String.valueOf(currentOperation.quantity));
            // Reuses the id field's colours as the default text colour.
            holder.quantity.setTextColor(holder.id.getTextColors());
        }

        // Repair count is shown only when positive; otherwise it is blanked and hidden but keeps
        // its space.
        if (currentOperation.totalToRepair > 0) {
            holder.repair.setText(String.valueOf(currentOperation.totalToRepair));
            holder.repair.setVisibility(View.VISIBLE);
        } else {
            holder.repair.setText("");
            holder.repair.setVisibility(View.INVISIBLE);
        }

        // mutate gives this row its own drawable, so setting the colour does not recolour other
        // rows that share the same background; the cast expects a GradientDrawable background.
        GradientDrawable circle = (GradientDrawable) holder.mStatusCircleView.getBackground().mutate();
        // Checked in priority order: any repairs win; then completed when produced reaches
        // quantity minus scrap (10, 2 scrapped, 8 produced); then in progress when anything is
        // produced; else neutral.
        if (currentOperation.totalToRepair > 0) {
            circle.setColor(callingListFragment.getResources().getColor(R.color.productionHasRepairs));
        } else if (currentOperation.totalProductionCount >= (currentOperation.quantity - currentOperation.totalScrapCount)) {
            circle.setColor(callingListFragment.getResources().getColor(R.color.productionCompleted));
        } else if (currentOperation.totalProductionCount > 0) {
            circle.setColor(callingListFragment.getResources().getColor(R.color.productionInProgress));
        } else {
            circle.setColor(callingListFragment.getResources().getColor(R.color.productionNeutral));
        }

        // Operation Fault Code 1, 2, 3 - hide them until filled in below
        holder.fault1.setVisibility(View.GONE);
        // All three slots are hidden first, so a recycled row does not keep badges from an earlier
        // bind.
        holder.fault2.setVisibility(View.GONE);
        holder.fault3.setVisibility(View.GONE);

        // QC inspection faults take precedence over repair entries; only the first three entries
        // of either list are shown, red for inspection and brown for repair.
        List<QcInspectionOperationFault> inspectionList = currentOperation.getInspectionList(null);
        if (inspectionList != null && inspectionList.size() > 0) {
            holder.layoutfaults.setVisibility(View.VISIBLE);
            if (inspectionList.size() >= 1) {
                holder.fault1.setVisibility(View.VISIBLE);
                holder.faultText1.setBackgroundResource(R.drawable.round_border_red);
                holder.faultText1.setText(inspectionList.get(0).QcCode.toString());
                holder.noFaults1.setText(String.valueOf(inspectionList.get(0).NoFaults));
                holder.noFaults1.setBackgroundResource(R.drawable.round_border_red);
            }
            if (inspectionList.size() >= 2) {
                holder.fault2.setVisibility(View.VISIBLE);
                holder.faultText2.setBackgroundResource(R.drawable.round_border_red);
                holder.faultText2.setText(inspectionList.get(1).QcCode.toString());
                holder.noFaults2.setText(String.valueOf(inspectionList.get(1).NoFaults));
                holder.noFaults2.setBackgroundResource(R.drawable.round_border_red);
            }
            if (inspectionList.size() >= 3) {
                holder.fault3.setVisibility(View.VISIBLE);
                holder.faultText3.setBackgroundResource(R.drawable.round_border_red);
                holder.faultText3.setText(inspectionList.get(2).QcCode.toString());
                holder.noFaults3.setText(String.valueOf(inspectionList.get(2).NoFaults));
                holder.noFaults3.setBackgroundResource(R.drawable.round_border_red);
            }
        } else if (currentOperation.listToRepair != null && currentOperation.listToRepair.size() > 0) {
            // Show repair fault codes when no QC inspection information exists
            holder.layoutfaults.setVisibility(View.VISIBLE);
            // Each slot shows a repair entry's name and its toRepair count.
            if (currentOperation.listToRepair.size() >= 1) {
                holder.fault1.setVisibility(View.VISIBLE);
                holder.faultText1.setBackgroundResource(R.drawable.round_border_brown);
                holder.faultText1.setText(currentOperation.listToRepair.get(0).Name());
                holder.noFaults1.setText(String.valueOf(currentOperation.listToRepair.get(0).toRepair));
                holder.noFaults1.setBackgroundResource(R.drawable.round_border_brown);
            }
            if (currentOperation.listToRepair.size() >= 2) {
                holder.fault2.setVisibility(View.VISIBLE);
                holder.faultText2.setBackgroundResource(R.drawable.round_border_brown);
                holder.faultText2.setText(currentOperation.listToRepair.get(1).Name());
                holder.noFaults2.setText(String.valueOf(currentOperation.listToRepair.get(1).toRepair));
                holder.noFaults2.setBackgroundResource(R.drawable.round_border_brown);
            }
            if (currentOperation.listToRepair.size() >= 3) {
                holder.fault3.setVisibility(View.VISIBLE);
                holder.faultText3.setBackgroundResource(R.drawable.round_border_brown);
                holder.faultText3.setText(currentOperation.listToRepair.get(2).Name());
                holder.noFaults3.setText(String.valueOf(currentOperation.listToRepair.get(2).toRepair));
                holder.noFaults3.setBackgroundResource(R.drawable.round_border_brown);
            }
        } else {
            // With neither inspection nor repair entries, the whole fault area is removed from the
            // layout.
            holder.layoutfaults.setVisibility(View.GONE);
            holder.repair.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Count comes from the filtered list so it matches the positions passed to
        // onBindViewHolder.
        return filteredOperations.size();
    }

    /**
     * Child grids call this through the fragment to resolve their parent row's operation.
     */
    public OperationAggregate getFilteredOperation(int position) {
        return filteredOperations.get(position);
    }


    /**
     * Holds the row's views, looked up once per holder, and sends its taps back to the fragment.
     */
    class QcOperationListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private QcFragment callingListFragment;
        View   layoutUser;
        TextView id;
        TextView name;
        TextView user;
        ImageView icon;
        TextView produced;
        TextView quantity;
        TextView repair;
        View mStatusCircleView;
        View   layoutoperation;
        View   layoutfaults;
        RecyclerView recyclerView;
        RecyclerView userListRecyclerView;

        View fault1;
        View fault2;
        View fault3;
        TextView faultText1;
        TextView faultText2;
        TextView faultText3;
        TextView noFaults1;
        TextView noFaults2;
        TextView noFaults3;

        public QcOperationListViewHolder(View itemView, QcFragment listCallingfragment) {
            super(itemView);
            callingListFragment = listCallingfragment;
            layoutUser = itemView.findViewById(R.id.qc_list_alpha_id);
            id = (TextView) itemView.findViewById(R.id.qc_list_alpha_id);
            name = (TextView) itemView.findViewById(R.id.qc_list_name);
            user = (TextView) itemView.findViewById(R.id.qc_list_user1);
            icon = (ImageView) itemView.findViewById(R.id.qc_list_icon);
            // Hidden at creation as well; onBindViewHolder sets the icon's visibility again on
            // every bind anyway.
            if (!callingListFragment.ForQC()) {
                // hide the expand-arrow when not in QC mode
                icon.setVisibility(View.GONE);
            }
            produced = (TextView) itemView.findViewById(R.id.qc_list_produced);
            quantity = (TextView) itemView.findViewById(R.id.qc_list_quantity);
            repair = (TextView) itemView.findViewById(R.id.qc_list_repair);
            mStatusCircleView = itemView.findViewById(R.id.qc_list_shape);
            layoutoperation = itemView.findViewById(R.id.qc_list_operation_layout);
            layoutfaults = itemView.findViewById(R.id.qc_list_layout_faultcodes);
            userListRecyclerView=(RecyclerView) itemView.findViewById(R.id.user_list_rc);
            fault1 = itemView.findViewById(R.id.qc_list_fault1);
            fault2 = itemView.findViewById(R.id.qc_list_fault2);
            fault3 = itemView.findViewById(R.id.qc_list_fault3);
            faultText1 = (TextView) itemView.findViewById(R.id.qc_list_fault_code1);
            faultText2 = (TextView) itemView.findViewById(R.id.qc_list_fault_code2);
            faultText3 = (TextView) itemView.findViewById(R.id.qc_list_fault_code3);
            noFaults1 = (TextView) itemView.findViewById(R.id.qc_list_no_faults1);
            noFaults2 = (TextView) itemView.findViewById(R.id.qc_list_no_faults2);
            noFaults3 = (TextView) itemView.findViewById(R.id.qc_list_no_faults3);

            // Whole-row taps report user index -1; the views with their own listeners below handle
            // their own taps.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // A tap on this view reports index 0 to ItemClicked, then rebinds the row so any
            // change the fragment made to the operation shows.
            layoutUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION (-1) during layout changes; the tap is
                    // then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The adapter position indexes the filtered list, matching what was bound.
                    OperationAggregate currentOperation = filteredOperations.get(getAdapterPosition());
                    callingListFragment.ItemClicked(currentOperation,0);
                    notifyItemChanged(getAdapterPosition());
                }
            });

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    OperationAggregate currentOperation = filteredOperations.get(getAdapterPosition());
                    // Toggling and rebinding swaps the arrow and rebuilds the child adapter, which
                    // reads the new expanded state to show or hide user cells.
                    currentOperation.ToggleExpanded();
                    notifyItemChanged(getAdapterPosition());
                }
            });
        }


        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            OperationAggregate currentOperation = filteredOperations.get(getAdapterPosition());
            callingListFragment.ItemClicked(currentOperation,-1);
            notifyItemChanged(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true even when the position is unknown, so the long press is consumed and no
            // ordinary click follows it.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
            OperationAggregate currentOperation = filteredOperations.get(getAdapterPosition());
            callingListFragment.ItemLongClicked(currentOperation);
            return true;
        }
    }
}

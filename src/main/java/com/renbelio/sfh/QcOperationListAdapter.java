/*
 * Binds quality-control operation rows in a RecyclerView, reading each operation by position from
 * the calling fragment's mQcOperations list (through getRest()) instead of keeping a list of its
 * own, so that list must only change together with matching adapter notifications.
 * onBindViewHolder fills the summary line, up to six per-user columns that appear while the
 * operation is expanded, a status circle coloured by repairs and completion, and up to three fault
 * badges taken from inspection faults or, when there are none, from repairs. The view holder looks
 * up every child view once and sends row, user-column, long-press and icon clicks back to the
 * fragment, then asks for that row to be rebound.
 */
package com.renbelio.sfh;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.OperationAggregate;
import com.renbelio.sfh.rest.api.QcInspectionOperationFault;

import java.util.List;

/**
 * Row data, QC mode, colours and click handling all come from the fragment passed in, so the
 * adapter itself holds no list state.
 */
public class QcOperationListAdapter extends RecyclerView.Adapter<QcOperationListAdapter.QcOperationListViewHolder> {

    /**
     * Built from the fragment's activity, so the fragment must be attached when the adapter is
     * constructed.
     */
    private LayoutInflater inflator;
    /**
     * Source of the operations list, of the ForQC mode switch, of colour resources and of the
     * ItemClicked and ItemLongClicked callbacks.
     */
    private QcFragment callingListFragment;

    /**
     * Only the fragment is stored; every bind, count and click looks the operation up again
     * through the fragment.
     */
    public QcOperationListAdapter(QcFragment listFragment, List<OperationAggregate> operations) {
        callingListFragment = listFragment;
        inflator = LayoutInflater.from(listFragment.getActivity());
    }

    /**
     * Holders are reused for any position, so this only builds the row and caches its views; all
     * data is applied in onBindViewHolder.
     */
    @Override
    public QcOperationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        View view = inflator.inflate(R.layout.listitem_qc, parent, false);

        // Return a new view holder
        QcOperationListViewHolder holder = new QcOperationListViewHolder(view, callingListFragment);
        return holder;
    }

    /**
     * Because holders are recycled, each visibility a branch can switch on is first switched off
     * or set explicitly here; otherwise a row could keep badges or columns from the operation it
     * showed before.
     */
    @Override
    public void onBindViewHolder(QcOperationListViewHolder holder, int position) {

        // Get the operation based on the position
        OperationAggregate operation = callingListFragment.getRest().mQcOperations.get(position);
        // Set item views based on your views and data model
        holder.id.setText(operation.operationAlphaNumId);
        holder.name.setText(operation.operationName);
        // The summary cell shows only the first producer's name, or empty text when the producer
        // list is null or empty.
        holder.user.setText(
                operation.usersWhoProduced != null &&
                operation.usersWhoProduced.size() > 0 ?
                        operation.usersWhoProduced.get(0).FormatName() : "");
        // Total produced across all users, not per user.
        holder.produced.setText(String.valueOf(operation.totalProductionCount));
        // Index i is the user column and matches layoutUser, userName, userProduced and
        // userFaultCount; producers beyond the sixth have no column.
        for (int i=0; i<6; i++) {
            // Hidden first so a recycled holder never keeps a fault bubble from a previous
            // operation.
            holder.userFaultCount[i].setVisibility(View.GONE);
            if (operation.usersWhoProduced != null && i<operation.usersWhoProduced.size()) {
                // Column data is bound even while collapsed, so expanding only needs a visibility
                // change; collapsed operations keep the column GONE.
                holder.layoutUser[i].setVisibility(operation.IsExpanded() ? View.VISIBLE : View.GONE);
                holder.userName[i].setText(operation.usersWhoProduced.get(i).FormatName());
                holder.userProduced[i].setText(
                        String.valueOf(operation.usersWhoProduced.get(i).FormatProducedBubble()));
                if (operation.usersWhoProduced.get(i).faults < 0) {
                    holder.userFaultCount[i].setVisibility(View.VISIBLE);
                }
                holder.userFaultCount[i].setText(
                        String.valueOf(operation.usersWhoProduced.get(i).FormatFaultsBubble()));
            }
            else {
                // Columns with no producer stay hidden whether or not the operation is expanded.
                holder.layoutUser[i].setVisibility(View.GONE);
            }
        }
        // Three icon states: GONE outside QC mode, VISIBLE with collapse or expand image when
        // there are producers to show, INVISIBLE otherwise.
        if (!callingListFragment.ForQC()) {
            holder.icon.setVisibility(View.GONE); // No expand / collapse icon
        } else if (operation.usersWhoProduced != null && operation.usersWhoProduced.size() > 0)  {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(operation.IsExpanded() ?
                    R.drawable.ic_action_collapse : R.drawable.ic_action_expand);
        }
        else {
            // INVISIBLE keeps the icon's layout space, unlike GONE, while hiding it.
            holder.icon.setVisibility(View.INVISIBLE); // Disabled
        }
        // With scrap the shown quantity is net of scrap in the scrap colour, e.g. quantity 10 and
        // scrap 2 shows 8; with no scrap it shows the full quantity in white.
        if (operation.totalScrapCount > 0) {
            holder.quantity.setText(String.valueOf(operation.quantity - operation.totalScrapCount));
            holder.quantity.setTextColor(callingListFragment.getResources().getColor(R.color.productionQuantityHasScraps));
        }
        else {
            holder.quantity.setText(String.valueOf(operation.quantity));
            holder.quantity.setTextColor(callingListFragment.getResources().getColor(R.color.textWhiteColor));
        }
        // Repair count appears only when positive; zero or negative leaves the cell empty.
        holder.repair.setText(operation.totalToRepair > 0 ?
                String.valueOf(operation.totalToRepair) : "");
        // The status circle's background must be a GradientDrawable or this cast throws
        // ClassCastException.
        GradientDrawable circleBackGround = (GradientDrawable)holder.mStatusCircleView.getBackground();
        // Repairs take priority over completion: any positive totalToRepair gives the repair
        // colour regardless of how much was produced.
        if (operation.totalToRepair > 0) {
            circleBackGround.setColor(callingListFragment.getResources().getColor(R.color.productionHasRepairs));
        }
        else {
            // Are we finished cumulative?
            if (operation.totalProductionCount >= operation.quantity - operation.totalScrapCount) {
                // Completion is measured against quantity less scrap, e.g. quantity 10, scrap 2:
                // produced 8 or more is completed, 7 stays neutral.
                circleBackGround.setColor(callingListFragment.getResources().getColor(R.color.productionCompleted));
            }
            else {
                circleBackGround.setColor(callingListFragment.getResources().getColor(R.color.productionNeutral));
            }
        }

        // Main QC
        holder.fault1.setVisibility(View.GONE);
        // All three fault badges start hidden and are re-shown only for as many entries as the
        // chosen list has.
        holder.fault2.setVisibility(View.GONE);
        holder.fault3.setVisibility(View.GONE);
        // Users QC
        holder.userFault[0].setVisibility(View.GONE);
        // All six per-user fault badges are cleared here because BindViewUserFaults only ever
        // turns them on.
        holder.userInspectCount[0].setVisibility(View.GONE);
        holder.userFault[1].setVisibility(View.GONE);
        holder.userInspectCount[1].setVisibility(View.GONE);
        holder.userFault[2].setVisibility(View.GONE);
        holder.userInspectCount[2].setVisibility(View.GONE);
        holder.userFault[3].setVisibility(View.GONE);
        holder.userInspectCount[3].setVisibility(View.GONE);
        holder.userFault[4].setVisibility(View.GONE);
        holder.userInspectCount[4].setVisibility(View.GONE);
        holder.userFault[5].setVisibility(View.GONE);
        holder.userInspectCount[5].setVisibility(View.GONE);

        // Fill in any QC info / faults
        List<QcInspectionOperationFault> qcInspectionOperationFaultList = operation.getInspectionList(null);
        // Inspection faults win over the repair list; only the first three entries get a badge,
        // shown with red borders.
        if (qcInspectionOperationFaultList != null && qcInspectionOperationFaultList.size() > 0) {
            holder.layoutfaults.setVisibility(View.VISIBLE);
            if (qcInspectionOperationFaultList.size() >= 1) {
                holder.fault1.setVisibility(View.VISIBLE);
                holder.faultText1.setBackgroundResource(R.drawable.round_border_red);
                holder.faultText1.setText(qcInspectionOperationFaultList.get(0).QcCode.toString());
                holder.noFaults1.setText(String.valueOf(qcInspectionOperationFaultList.get(0).NoFaults));
                holder.noFaults1.setBackgroundResource(R.drawable.round_border_red);
                // Bind users for this fault
                BindViewUserFaults(holder, qcInspectionOperationFaultList.get(0));
            }
            if (qcInspectionOperationFaultList.size() >= 2) {
                holder.fault2.setVisibility(View.VISIBLE);
                holder.faultText2.setBackgroundResource(R.drawable.round_border_red);
                holder.faultText2.setText(qcInspectionOperationFaultList.get(1).QcCode.toString());
                holder.noFaults2.setText(String.valueOf(qcInspectionOperationFaultList.get(1).NoFaults));
                holder.noFaults2.setBackgroundResource(R.drawable.round_border_red);
                // Per-user badges are shared by all faults, so a later fault overwrites a column
                // set by an earlier one, e.g. if faults one and two both have a count in column 0,
                // column 0 shows fault two's code and count.
                BindViewUserFaults(holder, qcInspectionOperationFaultList.get(1));
            }
            if (qcInspectionOperationFaultList.size() >= 3) {
                holder.fault3.setVisibility(View.VISIBLE);
                holder.faultText3.setBackgroundResource(R.drawable.round_border_red);
                holder.faultText3.setText(qcInspectionOperationFaultList.get(2).QcCode.toString());
                holder.noFaults3.setText(String.valueOf(qcInspectionOperationFaultList.get(2).NoFaults));
                holder.noFaults3.setBackgroundResource(R.drawable.round_border_red);
                BindViewUserFaults(holder, qcInspectionOperationFaultList.get(2));
            }
        }
        else {
            // Without inspection faults, up to three repair entries are shown by name and toRepair
            // count in brown borders, without per-user badges.
            if (operation.listToRepair != null && operation.listToRepair.size() > 0) {
                holder.layoutfaults.setVisibility(View.VISIBLE);
                if (operation.listToRepair.size() >= 1) {
                    holder.fault1.setVisibility(View.VISIBLE);
                    holder.faultText1.setBackgroundResource(R.drawable.round_border_brown);
                    holder.faultText1.setText(operation.listToRepair.get(0).Name());
                    holder.noFaults1.setText(String.valueOf(operation.listToRepair.get(0).toRepair));
                    holder.noFaults1.setBackgroundResource(R.drawable.round_border_brown);
                }
                if (operation.listToRepair.size() >= 2) {
                    holder.fault2.setVisibility(View.VISIBLE);
                    holder.faultText2.setBackgroundResource(R.drawable.round_border_brown);
                    holder.faultText2.setText(operation.listToRepair.get(1).Name());
                    holder.noFaults2.setText(String.valueOf(operation.listToRepair.get(1).toRepair));
                    holder.noFaults2.setBackgroundResource(R.drawable.round_border_brown);
                }
                if (operation.listToRepair.size() >= 3) {
                    holder.fault3.setVisibility(View.VISIBLE);
                    holder.faultText3.setBackgroundResource(R.drawable.round_border_brown);
                    holder.faultText3.setText(operation.listToRepair.get(2).Name());
                    holder.noFaults3.setText(String.valueOf(operation.listToRepair.get(2).toRepair));
                    holder.noFaults3.setBackgroundResource(R.drawable.round_border_brown);
                }
            }
            else {
                // Neither list has entries, so the whole fault area is removed.
                holder.layoutfaults.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Shows the fault's code and count in each of the first three user columns whose UserFaults
     * entry is above zero; UserFaults needs at least three entries. It never hides a badge,
     * relying on the reset in onBindViewHolder.
     */
    private void BindViewUserFaults(QcOperationListViewHolder holder, QcInspectionOperationFault qcInspectionOperationFault) {
        for (int i=0; i<3; i++) {
            if (qcInspectionOperationFault.UserFaults[i] > 0) {
                holder.userFault[i].setVisibility(View.VISIBLE);
                holder.userFault[i].setText(qcInspectionOperationFault.QcCode.toString());
                holder.userInspectCount[i].setVisibility(View.VISIBLE);
                holder.userInspectCount[i].setText(String.valueOf(qcInspectionOperationFault.UserFaults[i]));
            }
        }
    }
    @Override
    public int getItemCount() {
        // Counts the same fragment list that onBindViewHolder indexes, so both stay in step as
        // long as that list is the only source.
        return callingListFragment.getRest().mQcOperations.size();
    }

    /**
     * Caches the row's child views in fixed fields and six-slot arrays, one slot per user column,
     * and turns clicks into fragment callbacks plus a rebind of this row.
     */
    class QcOperationListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView id, name, user, produced, quantity, repair;
        ImageView icon;
        RecyclerView recyclerView;
        View mStatusCircleView, layoutoperation;
        View[] layoutUser;
        TextView[] userName, userProduced;
        /**
         * The holder keeps its own reference so its listeners can reach the fragment's data and
         * callbacks.
         */
        private QcFragment callingListFragment;
        View layoutfaults = null;
        TextView[] userFault = null, userFaultCount, userInspectCount;
        View fault1 = null, fault2 = null, fault3 = null;
        TextView  faultText1 = null, faultText2 = null, faultText3 = null;
        TextView  noFaults1 = null, noFaults2 = null, noFaults3 = null;

        /**
         * All view lookups happen once here; onBindViewHolder only sets text, colours and
         * visibility on these cached views.
         */
        public QcOperationListViewHolder(View itemView, QcFragment calling) {
            super(itemView);
            callingListFragment = calling;
            id = (TextView)itemView.findViewById(R.id.qc_list_alpha_id);
            name = (TextView)itemView.findViewById(R.id.qc_list_name);
            user = (TextView)itemView.findViewById(R.id.qc_list_user1);
            icon = (ImageView)itemView.findViewById(R.id.qc_list_icon);
            // Hidden at creation outside QC mode; onBindViewHolder applies the same rule again on
            // every bind.
            if (!callingListFragment.ForQC())icon.setVisibility(View.GONE); // No expand / collapse icon
            produced = (TextView)itemView.findViewById(R.id.qc_list_produced);
            quantity = (TextView)itemView.findViewById(R.id.qc_list_quantity);
            repair = (TextView)itemView.findViewById(R.id.qc_list_repair);
            mStatusCircleView = itemView.findViewById(R.id.qc_list_shape);
            layoutoperation = itemView.findViewById(R.id.qc_list_operation_layout);
            layoutfaults = itemView.findViewById(R.id.qc_list_layout_faultcodes);
            // User columns
            layoutUser = new View[6];
            // Array slot k holds the view for qc_user_list with suffix k+1, so slot 0 is the first
            // column.
            layoutUser[0] = itemView.findViewById(R.id.qc_user_list1);
            layoutUser[1] = itemView.findViewById(R.id.qc_user_list2);
            layoutUser[2] = itemView.findViewById(R.id.qc_user_list3);
            layoutUser[3] = itemView.findViewById(R.id.qc_user_list4);
            layoutUser[4] = itemView.findViewById(R.id.qc_user_list5);
            layoutUser[5] = itemView.findViewById(R.id.qc_user_list6);
            userName = new TextView[6];
            userName[0] = (TextView)itemView.findViewById(R.id.qc_user_list1_name);
            userName[1] = (TextView)itemView.findViewById(R.id.qc_user_list2_name);
            userName[2] = (TextView)itemView.findViewById(R.id.qc_user_list3_name);
            userName[3] = (TextView)itemView.findViewById(R.id.qc_user_list4_name);
            userName[4] = (TextView)itemView.findViewById(R.id.qc_user_list5_name);
            userName[5] = (TextView)itemView.findViewById(R.id.qc_user_list6_name);
            userProduced = new TextView[6];
            userProduced[0] = (TextView)itemView.findViewById(R.id.qc_user_list1_count);
            userProduced[1] = (TextView)itemView.findViewById(R.id.qc_user_list2_count);
            userProduced[2] = (TextView)itemView.findViewById(R.id.qc_user_list3_count);
            userProduced[3] = (TextView)itemView.findViewById(R.id.qc_user_list4_count);
            userProduced[4] = (TextView)itemView.findViewById(R.id.qc_user_list5_count);
            userProduced[5] = (TextView)itemView.findViewById(R.id.qc_user_list6_count);

            // User faults
            userFault = new TextView[6];
            userFault[0] = (TextView)itemView.findViewById(R.id.qc_user_list1_fault);
            userFault[1] = (TextView)itemView.findViewById(R.id.qc_user_list2_fault);
            userFault[2] = (TextView)itemView.findViewById(R.id.qc_user_list3_fault);
            userFault[3] = (TextView)itemView.findViewById(R.id.qc_user_list4_fault);
            userFault[4] = (TextView)itemView.findViewById(R.id.qc_user_list5_fault);
            userFault[5] = (TextView)itemView.findViewById(R.id.qc_user_list6_fault);
            // User inspection count
            userInspectCount = new TextView[6];
            userInspectCount[0] = (TextView)itemView.findViewById(R.id.qc_user_list1_insp_count);
            userInspectCount[1] = (TextView)itemView.findViewById(R.id.qc_user_list2_insp_count);
            userInspectCount[2] = (TextView)itemView.findViewById(R.id.qc_user_list3_insp_count);
            userInspectCount[3] = (TextView)itemView.findViewById(R.id.qc_user_list4_insp_count);
            userInspectCount[4] = (TextView)itemView.findViewById(R.id.qc_user_list5_insp_count);
            userInspectCount[5] = (TextView)itemView.findViewById(R.id.qc_user_list6_insp_count);
            // User faults count
            userFaultCount = new TextView[6];
            userFaultCount[0] = (TextView)itemView.findViewById(R.id.qc_user_list1_fault_count);
            userFaultCount[1] = (TextView)itemView.findViewById(R.id.qc_user_list2_fault_count);
            userFaultCount[2] = (TextView)itemView.findViewById(R.id.qc_user_list3_fault_count);
            userFaultCount[3] = (TextView)itemView.findViewById(R.id.qc_user_list4_fault_count);
            userFaultCount[4] = (TextView)itemView.findViewById(R.id.qc_user_list5_fault_count);
            userFaultCount[5] = (TextView)itemView.findViewById(R.id.qc_user_list6_fault_count);

            // QC Info...
            // Fault codes
            fault1 = itemView.findViewById(R.id.qc_list_fault1);
            fault2 = itemView.findViewById(R.id.qc_list_fault2);
            fault3 = itemView.findViewById(R.id.qc_list_fault3);
            faultText1 = (TextView)itemView.findViewById(R.id.qc_list_fault_code1);
            faultText2 = (TextView)itemView.findViewById(R.id.qc_list_fault_code2);
            faultText3 = (TextView)itemView.findViewById(R.id.qc_list_fault_code3);
            noFaults1 = (TextView)itemView.findViewById(R.id.qc_list_no_faults1);
            noFaults2 = (TextView)itemView.findViewById(R.id.qc_list_no_faults2);
            noFaults3 = (TextView)itemView.findViewById(R.id.qc_list_no_faults3);

            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
            // Long presses are handled in onLongClick, which consumes them.
            itemView.setOnLongClickListener(this);
            // A user column click passes its column index to ItemClicked, then rebinds the row so
            // whatever the fragment changed is drawn.
            layoutUser[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User row
                    callingListFragment.ItemClicked(callingListFragment.getRest().mQcOperations.
                            get(getPosition()), 0);
                    notifyItemChanged(getPosition());
                }
            });
            layoutUser[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User row
                    callingListFragment.ItemClicked(callingListFragment.getRest().mQcOperations.
                            get(getPosition()), 1);
                    notifyItemChanged(getPosition());
                }
            });
            layoutUser[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User row
                    callingListFragment.ItemClicked(callingListFragment.getRest().mQcOperations.
                            get(getPosition()), 2);
                    notifyItemChanged(getPosition());
                }
            });
            layoutUser[3].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User row
                    callingListFragment.ItemClicked(callingListFragment.getRest().mQcOperations.
                            get(getPosition()), 3);
                    notifyItemChanged(getPosition());
                }
            });
            layoutUser[4].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User row
                    callingListFragment.ItemClicked(callingListFragment.getRest().mQcOperations.
                            get(getPosition()), 4);
                    notifyItemChanged(getPosition());
                }
            });
            // Last column; each of the six listeners differs only in the index passed to
            // ItemClicked.
            layoutUser[5].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User row
                    callingListFragment.ItemClicked(callingListFragment.getRest().mQcOperations.
                            get(getPosition()), 5);
                    notifyItemChanged(getPosition());
                }
            });
            // The expanded flag lives on the operation itself, so it survives holder recycling and
            // onBindViewHolder reapplies it after notifyItemChanged.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getPosition();
                    OperationAggregate operation =
                            callingListFragment.getRest().mQcOperations.get(position);
                    // Toggled before any visibility is read so IsExpanded returns the new state
                    // below.
                    operation.ToggleExpanded();
                    // Rebind
                    for (int i=0; i<3; i++) {
                        if (operation.usersWhoProduced != null && i<operation.usersWhoProduced.size()) {
                            layoutUser[i].setVisibility(operation.IsExpanded() ? View.VISIBLE : View.GONE);
                        }
                    }
                    // Full rebind also swaps the collapse or expand image on the icon.
                    notifyItemChanged(position);
                }
            });
        }

        /**
         * A click on the row outside a user column passes -1 in place of a column index.
         */
        @Override
        public void onClick(View v) {
            callingListFragment.ItemClicked(callingListFragment.getRest().mQcOperations.
                    get(getPosition()), -1);
            notifyItemChanged(getPosition());
        }

        /**
         * Returns true so the long press is consumed and no click is delivered after it.
         */
        @Override
        public boolean onLongClick(View v) {
            callingListFragment.ItemLongClicked(callingListFragment.getRest().mQcOperations.
                    get(getPosition()));
            return true;
        }
    }
}

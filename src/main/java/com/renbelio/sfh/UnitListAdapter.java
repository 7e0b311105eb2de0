/*
 * Binds a list of Unit objects to listitem_unit rows, showing each unit's id, its remaining
 * quantity, its produced and repair counts, and a coloured status circle. The counts and circle
 * colour come from the unit's StatusWorkorderLog when it is present, and otherwise from the unit's
 * own local counts. A click on a row passes that row's unit to JobListFragment.ItemClicked.
 */
package com.renbelio.sfh;

import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.StatusWorkorderLog;
import com.renbelio.sfh.rest.api.Unit;

import java.util.Collections;
import java.util.List;

/**
 * Provides views for the job list.
 */
public class UnitListAdapter extends RecyclerView.Adapter<UnitListAdapter.JobListViewHolder> {
    /**
     * The constructor replaces this with the caller's list reference, so the rows always reflect
     * that list object.
     */
    List<Unit> mUnits = Collections.emptyList();
    private JobListFragment callingListFragment;
    private LayoutInflater inflator;

    public UnitListAdapter(JobListFragment listFragment, List<Unit> units) {
        callingListFragment = listFragment;
        // The fragment must already be attached to an activity when the adapter is built, because
        // the inflater is taken from it here.
        inflator = LayoutInflater.from(listFragment.getActivity());
        mUnits = units;
    }

    @Override
    public JobListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params;
        // RecyclerView attaches the view itself.
        View view = inflator.inflate(R.layout.listitem_unit, parent, false);
        JobListViewHolder holder = new JobListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(JobListViewHolder holder, int position) {
        Unit unit = mUnits.get(position);
        StatusWorkorderLog workorderLog = unit.statusWorkorderLog;
        holder.id.setText(unit.alphaNumId);
        // mutate() gives this row its own drawable state, so setting the colour does not recolour
        // other views that share the background; the layout's background must be a
        // GradientDrawable or the cast fails.
        GradientDrawable circleBackGround = (GradientDrawable)holder.mStatusCircleView.getBackground().mutate();

        // Show the quantity minus scrapped units, highlighted when some are scrapped.
        if(unit.totalScrapCount > 0 && unit.totalScrapCount < unit.quantity) {
            // Example: quantity 10 with 3 scrapped shows 7 in the scrap colour; if all 10 are
            // scrapped, the else branch shows 10 in white.
            holder.quantity.setText(String.valueOf(unit.quantity - unit.totalScrapCount));
            holder.quantity.setTextColor(callingListFragment.getResources().getColor(R.color.productionQuantityHasScraps));
        }
        else {
            holder.quantity.setText(String.valueOf(unit.quantity));
            holder.quantity.setTextColor(callingListFragment.getResources().getColor(R.color.textWhiteColor));
        }

        if(workorderLog != null) {
            // We have status info for this Unit
            holder.produced.setText(String.valueOf(workorderLog.produced));
            // A blank field means no units are waiting for repair.
            holder.repair.setText(workorderLog.toRepair > 0 ? String.valueOf(workorderLog.toRepair) : "");
            // The checks run in priority order: fully scrapped, then repairs, then done. Example:
            // quantity 10, 2 scrapped, 8 produced counts as complete because 8 >= 10 - 2, unless
            // toRepair > 0, in which case the repair colour wins.
            if(unit.totalScrapCount >= unit.quantity) {
                // All units are scrapped
                circleBackGround.setColor(callingListFragment.getResources().getColor(R.color.productionQuantityHasScraps));
            }
            else if(workorderLog.toRepair > 0) {
                // One or more units are awaiting repair
                circleBackGround.setColor(callingListFragment.getResources().getColor(R.color.productionHasRepairs));
            }
            else if(workorderLog.produced >= unit.quantity - unit.totalScrapCount) {
                // Work is completed
                circleBackGround.setColor(callingListFragment.getResources().getColor(R.color.productionCompleted));
            }
            else {
                // There are still items to produce.
                circleBackGround.setColor(callingListFragment.getResources().getColor(R.color.productionNeutral));
            }
        }
        else {
            //  We do not have status info for this Unit.
            //  Show what information we have locally.
            holder.produced.setText(String.valueOf(unit.totalWipEndCount));
            // Holders are reused across positions, so the repair text is cleared here; otherwise
            // an earlier row's value would stay visible.
            holder.repair.setText("");
            // These are the same rules as above without the repair check, with totalWipEndCount
            // standing in for the produced count.
            if(unit.totalScrapCount >= unit.quantity) {
                // All units are scrapped
                circleBackGround.setColor(callingListFragment.getResources().getColor(R.color.productionQuantityHasScraps));
            }
            else if(unit.totalWipEndCount >= unit.quantity - unit.totalScrapCount) {
                // Work is completed
                circleBackGround.setColor(callingListFragment.getResources().getColor(R.color.productionCompleted));
            }
            else {
                // There are still items to produce.
                circleBackGround.setColor(callingListFragment.getResources().getColor(R.color.productionNeutral));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mUnits.size();
    }

    class JobListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView id;
        TextView produced;
        TextView quantity;
        TextView repair;
        View mStatusCircleView;

        public JobListViewHolder(View itemView) {
            super(itemView);
            id = (TextView)itemView.findViewById(R.id.job_list_alpha_id);
            produced = (TextView)itemView.findViewById(R.id.job_list_produced);
            quantity = (TextView)itemView.findViewById(R.id.job_list_quantity);
            repair = (TextView)itemView.findViewById(R.id.job_list_repair);
            mStatusCircleView = itemView.findViewById(R.id.job_list_shape);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The unit is looked up by the holder's current position at click time, so it matches
            // the row as it is now bound.
            callingListFragment.ItemClicked(mUnits.get(getPosition()));
        }
    }
}

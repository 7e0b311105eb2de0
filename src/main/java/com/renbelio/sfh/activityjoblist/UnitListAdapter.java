/*
 * Adapter that shows units in a RecyclerView. Each row holds the unit's id, the quantity left
 * after scrap, a produced count, a repair count and a status circle whose colour sums up progress.
 * Progress comes from the unit's statusWorkorderLog when one is present and from totalWipEndCount
 * otherwise. Taps are forwarded to the owning JobListFragment, which returns the chosen unit to
 * the caller.
 */
package com.renbelio.sfh.activityjoblist;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.StatusWorkorderLog;
import com.renbelio.sfh.rest.api.Unit;

import java.util.Collections;
import java.util.List;

public class UnitListAdapter extends RecyclerView.Adapter<UnitListAdapter.JobListViewHolder> {
    /*
     * Our data
     */
    List<Unit> mUnits = Collections.emptyList();
    private LayoutInflater inflator;
    private JobListFragment callingListFragment;

    public UnitListAdapter(JobListFragment callingListFragment, List<Unit> data) {
        this.callingListFragment = callingListFragment;
        inflator = LayoutInflater.from(callingListFragment.getActivity());
        this.mUnits = data;
    }

    @Override
    public JobListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        /*
         * Inflate the view, it's childs and pass it to the viewholder
         */
        View view = inflator.inflate(R.layout.listitem_unit, viewGroup, false);
        JobListViewHolder viewHolder = new JobListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(JobListViewHolder holder, int position) {
        Unit current = mUnits.get(position);
        // May be null, and the branch below picks the source of the produced count based on that.
        StatusWorkorderLog statusWorkorderLog = current.statusWorkorderLog;

        holder.id.setText(current.alphaNumId);
        // Assumes the shape view's background is a GradientDrawable; mutate keeps the colour set
        // here to this row's drawable.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.mStatusCircleView.getBackground().mutate();

        // Partial scrap shows the remaining quantity in the scrap colour: quantity 10 with 3
        // scrapped shows 7. No scrap, or scrap of 3 out of 3, falls to the else branch and shows
        // the raw quantity.
        if (current.totalScrapCount > 0 && current.totalScrapCount < current.quantity) {
            holder.quantity.setText(String.valueOf(current.quantity - current.totalScrapCount));
            holder.quantity.setTextColor(this.callingListFragment.getResources().getColor(R.color.productionQuantityHasScraps));
        } else {
            holder.quantity.setText(String.valueOf(current.quantity));
            // Resets the colour to the id text's colours because a recycled holder may still carry
            // the scrap colour from an earlier row.
            holder.quantity.setTextColor(holder.id.getTextColors());
        }

        if (statusWorkorderLog != null) {
            holder.produced.setText(String.valueOf(statusWorkorderLog.produced));
            // Shows empty text rather than 0 when nothing needs repair; the text is set on every
            // bind so a recycled row never keeps an old count.
            holder.repair.setText(statusWorkorderLog.toRepair > 0 ? String.valueOf(statusWorkorderLog.toRepair) : "");
            // some scraps?
            if (current.totalScrapCount >= current.quantity) {
                // all scrapped
                gradientDrawable.setColor(this.callingListFragment.getResources().getColor(R.color.productionQuantityHasScraps));
            } else {
                // Colour priority runs all scrapped first, then any repair, then completed, in
                // progress and neutral.
                if (statusWorkorderLog.toRepair > 0) {
                    // to repair
                    gradientDrawable.setColor(this.callingListFragment.getResources().getColor(R.color.productionHasRepairs));
                } else {
                    // Completion is measured against the quantity left after scrap: quantity 10
                    // with 3 scrapped and produced 7 gives 7 >= 7, so completed; produced 4 gives
                    // in progress, and produced 0 gives neutral.
                    if (statusWorkorderLog.produced >= current.quantity - current.totalScrapCount) {
                        // completed
                        gradientDrawable.setColor(this.callingListFragment.getResources().getColor(R.color.productionCompleted));
                    } else if (statusWorkorderLog.produced > 0) {
                        // in progress
                        gradientDrawable.setColor(this.callingListFragment.getResources().getColor(R.color.productionInProgress));
                    } else {
                        // just added
                        gradientDrawable.setColor(this.callingListFragment.getResources().getColor(R.color.productionNeutral));
                    }
                }
            }
        } else {
            // Without a log the produced figure is totalWipEndCount, and the repair text is
            // cleared because no repair count is available.
            holder.produced.setText(String.valueOf(current.totalWipEndCount));
            holder.repair.setText("");
            // some scraps?
            if (current.totalScrapCount >= current.quantity) {
                // all scrapped
                gradientDrawable.setColor(this.callingListFragment.getResources().getColor(R.color.productionQuantityHasScraps));
            } else {
                // completed
                if (current.totalWipEndCount >= current.quantity - current.totalScrapCount) {
                    gradientDrawable.setColor(this.callingListFragment.getResources().getColor(R.color.productionCompleted));
                } else if (current.totalWipEndCount > 0) {
                    gradientDrawable.setColor(this.callingListFragment.getResources().getColor(R.color.productionInProgress));
                } else {
                    gradientDrawable.setColor(this.callingListFragment.getResources().getColor(R.color.productionNeutral));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mUnits.size();
    }

    class JobListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView id, quantity, produced, repair;
        View mStatusCircleView;

        public JobListViewHolder(View itemView) {
            super(itemView);

            id = (TextView) itemView.findViewById(R.id.job_list_alpha_id);
            produced = (TextView) itemView.findViewById(R.id.job_list_produced);
            quantity = (TextView) itemView.findViewById(R.id.job_list_quantity);
            repair = (TextView) itemView.findViewById(R.id.job_list_repair);
            // This view's background is recoloured for each row in onBindViewHolder.
            mStatusCircleView = itemView.findViewById(R.id.job_list_shape);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View itemView) {
            // getPosition indexes mUnits, the same list used for binding.
            callingListFragment.ItemClicked(mUnits.get(getPosition()));
        }
    }
}

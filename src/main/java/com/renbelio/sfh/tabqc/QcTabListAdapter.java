/*
 * Shows the status items of a given list whose kind is "Repair", each as a label and a value.
 * BindToData rebuilds the shown subset from the source list and has to run before the RecyclerView
 * is notified whenever the source changes. A tap on a Toggle item swaps that tile for its linked
 * toggle item in place; other taps and all long taps go to the calling activity.
 */
package com.renbelio.sfh.tabqc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.InfoItemActionKind;
import com.renbelio.sfh.rest.api.StatusInfoItem;

import java.util.ArrayList;
import java.util.List;

public class QcTabListAdapter extends RecyclerView.Adapter<QcTabListAdapter.QcTabListViewHolder> {

    public QcTabListAdapter(MainActivity context, List<StatusInfoItem> dataItemlist) {
        callingActivity = context;
        // The list is kept by reference, so BindToData sees later changes its owner makes to it.
        statusInfos = dataItemlist;
        inflator = LayoutInflater.from(context);

        BindToData();
    }

    // Keeps only the "Repair" items for display
    public void BindToData()
    {
        // Clearing first lets this run again without duplicating rows; null items, items with no
        // name and any kind other than "Repair" are left out, and source order is kept.
        statusInfosToDisplay.clear();
        if (statusInfos != null && statusInfos.size() > 0) {
            for (StatusInfoItem item : statusInfos) {
                if (item != null && item.name != null)
                {
                    if( item.kind.toString().equals("Repair"))
                    {
                        statusInfosToDisplay.add(item);
                    }
                }
            }
        }
    }

    @Override
    public QcTabListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_infotab, parent, false);

        return new QcTabListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QcTabListViewHolder holder, int position) {

        // QC Holder
        StatusInfoItem item = statusInfosToDisplay.get(position);

        if (item.resourceString != null && !item.resourceString.isEmpty()) {
            String packageName = callingActivity.getPackageName();
            // If no string resource has this name, getIdentifier returns 0 and the plain name is
            // shown.
            int resId = callingActivity.getResources().getIdentifier(item.resourceString, "string", packageName);
            holder.labelTextView.setText(resId != 0 ? callingActivity.getString(resId) : item.name);
        }
        else {
            holder.labelTextView.setText(item.name);
        }

        // Both branches show the value up to its first '%': "85%" becomes "85", and a value with
        // no '%' is shown whole.
        if (item.name.equals("Total Efficiency") && !item.name.equals("Onstandard Efficiency"))
        {
            String valueText = item.value.split("%")[0];
            holder.valueTextView.setText(valueText);
        }
        else
        {
            String valueText = item.value.split("%")[0];
            holder.valueTextView.setText(valueText);
        }
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return statusInfosToDisplay.size();
    }

    // stores and recycles views as they are scrolled off screen
    class QcTabListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        TextView labelTextView;
        TextView valueTextView;

        public QcTabListViewHolder(View itemView) {
            super(itemView);

            labelTextView = (TextView) itemView.findViewById(R.id.item_label);
            valueTextView = (TextView) itemView.findViewById(R.id.item_value);


            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {

            StatusInfoItem clickedItem = statusInfosToDisplay.get(this.getPosition());

            // A toggle swaps only the displayed item and leaves the source list as it was, so the
            // next BindToData call brings back the original item.
            if (clickedItem.action == InfoItemActionKind.Toggle)
            {
                // append clickedItem to its toggleItem (in case user re-clicks the item to switch it back)
                if (clickedItem.toggleItem != null) {
                    StatusInfoItem toggleItem = clickedItem.toggleItem;
                    toggleItem.toggleItem = clickedItem;
                    statusInfosToDisplay.set(this.getPosition(), toggleItem);
                    // Only this tile is redrawn, since the number of items stays the same.
                    QcTabListAdapter.this.notifyItemChanged(this.getPosition());
                }
            }
            else {
                callingActivity.StatusItemClicked(statusInfosToDisplay.get(this.getPosition()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            callingActivity.StatusItemLongClicked(statusInfosToDisplay.get(this.getPosition()));
            // Returning true consumes the long press, so onClick does not also run.
            return true;
        }
    }

    /**
     * The filtered rows that are actually shown; positions and the item count refer to this list,
     * not the source.
     */
    private List<StatusInfoItem> statusInfosToDisplay = new ArrayList<>();
    private List<StatusInfoItem> statusInfos;
    private LayoutInflater inflator;
    private MainActivity callingActivity;
}

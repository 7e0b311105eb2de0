/*
 * Builds the information tab's grid rows from the shared status list. BindToData picks the entries
 * to show into statusInfosToDisplay, and binding, counting and clicks all index that list by
 * adapter position. Each row shows the item's label text and its value, with a leading '> marker
 * removed, as plain text. A click swaps a Toggle item with its partner or reports the item to
 * MainActivity.StatusItemClicked, and a long click goes to StatusItemLongClicked.
 */
package com.renbelio.sfh.tabinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.InfoItemActionKind;
import com.renbelio.sfh.rest.api.StatusInfoItem;

import java.util.ArrayList;
import java.util.List;

public class InfoTabListAdapter extends RecyclerView.Adapter<InfoTabListAdapter.InfoTabListViewHolder> {

    private LayoutInflater inflator;
    /**
     * Kept by reference from the constructor, so only a rebind reflects changes made to this same
     * list.
     */
    private List<StatusInfoItem> statusInfos;
    private MainActivity callingActivity;
    /**
     * The rows actually shown, in source order; adapter positions index this list.
     */
    private List<StatusInfoItem> statusInfosToDisplay = new ArrayList<>();

    public InfoTabListAdapter(MainActivity activity, List<StatusInfoItem> StatusInfoItems) {
        callingActivity = activity;
        statusInfos = StatusInfoItems;
        inflator = LayoutInflater.from(activity);
        BindToData();
    }

    /**
     * Rebuilds the rows from statusInfos, skipping null and unnamed entries. Kind "Information"
     * and "Job" are kept with any unit. "Performance" is kept only when its unit is "Decimal" or
     * "Number", so a Performance item with any other unit is left out. No notify is sent here.
     */
    public void BindToData() {
        statusInfosToDisplay.clear();
        if(statusInfos != null && statusInfos.size() > 0) {
            for(StatusInfoItem item : statusInfos) {
                if (item != null && item.name != null) {
                    if(item.kind.toString().equals("Information"))
                    {
                        statusInfosToDisplay.add(item);
                    }
                    else if(item.kind.toString().equals("Performance") && (item.unit.toString().equals("Decimal") || item.unit.toString().equals("Number")))
                    {
                        statusInfosToDisplay.add(item);
                    }
                    else if(item.kind.toString().equals("Job")) {
                        statusInfosToDisplay.add(item);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public InfoTabListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_infotab, parent, false);
        return new InfoTabListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoTabListViewHolder holder, int position) {
        StatusInfoItem item = statusInfosToDisplay.get(position);
        holder.labelTextView.setText(item.GetText(callingActivity));

        // keep only the text after the first '> marker, if there is one
        String stringValueWithoutMarkers;

        // Everything after the first '> is kept, so "a'>b'>c" shows "b'>c". The text is shown
        // plain, without HTML parsing, unlike the document tab.
        if(item.value.split("'>").length > 1)
            stringValueWithoutMarkers = item.value.split("'>", 2)[1];
        else
            stringValueWithoutMarkers = item.value;

        holder.valueTextView.setText(stringValueWithoutMarkers);
    }

    @Override
    public int getItemCount() {
        return statusInfosToDisplay.size();
    }

    class InfoTabListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView labelTextView;
        TextView valueTextView;

        public InfoTabListViewHolder(final View itemView) {
            super(itemView);
            labelTextView = (TextView) itemView.findViewById(R.id.item_label);
            valueTextView = (TextView) itemView.findViewById(R.id.item_value);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Same toggle swap as the document tab: the partner takes this row and points back, so
         * clicks alternate between the two until the next BindToData restores the source item.
         */
        @Override
        public void onClick(View view) {
            StatusInfoItem statusItem = statusInfosToDisplay.get(getPosition());
            if (statusItem.action == InfoItemActionKind.Toggle) {
                if (statusItem.toggleItem != null) {
                    StatusInfoItem toggleItem = statusItem.toggleItem;
                    toggleItem.toggleItem = statusItem;
                    statusInfosToDisplay.set(getPosition(), toggleItem);

                    notifyItemChanged(getPosition());
                }
            } else {
                callingActivity.StatusItemClicked(statusInfosToDisplay.get(getPosition()));
            }
        }

        /**
         * Returning true consumes the long press, so the plain click handler does not also run for
         * it.
         */
        @Override
        public boolean onLongClick(View view) {
            callingActivity.StatusItemLongClicked(statusInfosToDisplay.get(getPosition()));
            return true;
        }
    }


}

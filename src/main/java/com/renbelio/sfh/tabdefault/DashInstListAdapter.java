/*
 * Filters the shared status item list down to the text-style dashboard entries and shows each one
 * as a label with an HTML-rendered value in a RecyclerView. BindToData rebuilds itemsToDisplay
 * from statusInfos. Binding, click and long-click code all index into that filtered list, so
 * BindToData must run again, followed by a data-change notification, whenever statusInfos changes.
 * A click on a Toggle item swaps it in place with its partner item; other clicks and all long
 * clicks are passed to the MainActivity.
 */
package com.renbelio.sfh.tabdefault;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.InfoItemActionKind;
import com.renbelio.sfh.rest.api.InfoItemUnit;
import com.renbelio.sfh.rest.api.InfoItemVisibility;
import com.renbelio.sfh.rest.api.StatusInfoItem;

import java.util.ArrayList;
import java.util.List;

public class DashInstListAdapter extends RecyclerView.Adapter<DashInstListAdapter.DashInstListViewHolder> {

    private List<StatusInfoItem> statusInfos;
    private MainActivity callingActivity;
    private LayoutInflater inflator;
    /**
     * Filtered view of statusInfos; every position the RecyclerView hands back refers to this
     * list, not to statusInfos.
     */
    private List<StatusInfoItem> itemsToDisplay = new ArrayList<StatusInfoItem>();

    public DashInstListAdapter(MainActivity parent, List<StatusInfoItem> statusInfos) {
        this.statusInfos = statusInfos;
        callingActivity = parent;
        inflator = LayoutInflater.from(parent);

        BindToData();
    }

    public void BindToData()
    {
        // Cleared first so a repeated call replaces the list rather than appending to it; a null
        // or empty source leaves it empty.
        itemsToDisplay.clear();

        if(statusInfos == null || statusInfos.size() <= 0)
            return;

        for(StatusInfoItem item : statusInfos)
        {
            if(item == null || item.name == null)
                continue;

            // An explicit visibility decides on its own: only Dashboard items whose unit is
            // neither Percent nor TimeSpan are kept, since those two units are shown by the circle
            // list. The unit must be non-null once visibility is Dashboard.
            if(item.visibility != null)
            {
                if(item.visibility.equals(InfoItemVisibility.Dashboard)
                        && !item.unit.equals(InfoItemUnit.Percent)
                        && !item.unit.equals(InfoItemUnit.TimeSpan))
                {
                    itemsToDisplay.add(item);
                }

                continue;
            }

            // Without a visibility the kind decides, compared by its string form: Information and
            // Job are always kept, Performance only with a Decimal or Number unit, and any other
            // kind is dropped.
            if(item.kind.toString().equals("Information"))
            {
                itemsToDisplay.add(item);
            }
            else if(item.kind.toString().equals("Performance"))
            {
                if (item.unit.toString().equals("Decimal") || item.unit.toString().equals("Number")) {
                    itemsToDisplay.add(item);
                }
            }
            else if(item.kind.toString().equals("Job"))
            {
                itemsToDisplay.add(item);
            }
        }
    }

    @Override
    public DashInstListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view = inflator.inflate(R.layout.listitem_dash_inst_info,parent,false);
        return new DashInstListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashInstListViewHolder holder, int position) {
        StatusInfoItem item = itemsToDisplay.get(position);

        holder.labelTextView.setText(item.GetText(callingActivity));
        String valueString;
        // Drops everything up to and including the first "'>" when present, so "<font
        // color='red'>12</font>" becomes "12</font>"; Html.fromHtml then handles the leftover
        // markup.
        String[] parts = item.value.split("'>");
        if(parts.length > 1)
        {
            valueString = item.value.split("'>", 2)[1];
        }
        else
            valueString = item.value;

        // API 24 and later render in compact mode and let CSS color styles apply; older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.valueTextView.setText(Html.fromHtml(valueString,Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            holder.valueTextView.setText(Html.fromHtml(valueString));
        }
    }

    @Override
    public int getItemCount() {
        return itemsToDisplay.size();
    }

    class DashInstListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener
    {
        TextView labelTextView;
        TextView valueTextView;
        public DashInstListViewHolder(View itemView) {
            super(itemView);
            labelTextView = (TextView) itemView.findViewById(R.id.item_list_name);
            valueTextView = (TextView) itemView.findViewById(R.id.item_list_value);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            StatusInfoItem statusInfoItem = itemsToDisplay.get(getPosition());
            // The partner replaces this item at the same position and gets a back link to it, so
            // the next click swaps back. A Toggle item without a partner ignores the click.
            if(statusInfoItem.action == InfoItemActionKind.Toggle)
            {
                if(statusInfoItem.toggleItem != null)
                {
                    StatusInfoItem toggleItem = statusInfoItem.toggleItem;
                    toggleItem.toggleItem = statusInfoItem;
                    itemsToDisplay.set(getPosition(),toggleItem);
                    notifyItemChanged(getPosition());
                }
            }
            else
            {
                callingActivity.StatusItemClicked(itemsToDisplay.get(getPosition()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            callingActivity.StatusItemLongClicked(itemsToDisplay.get(getPosition()));
            return true;
        }
    }
}

/*
 * Turns a UserStats snapshot into rows of four label and value cells for a RecyclerView: two
 * current-week items beside the same two positions from the last week. BindToData flattens the
 * weekly lists, whose items are read as Gson LinkedTreeMaps, into WkStatsLineObject rows. The
 * holder writes a row's cells into eight TextViews, and a click on a row swaps each cell that has
 * an alternate and redraws that row. After the stats change, BindToData must run again, followed
 * by a data set refresh.
 */
package com.renbelio.sfh.tabweekstats;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.UserStats;

import java.util.ArrayList;
import java.util.List;

public class WkStatsCombinedListAdapter extends RecyclerView.Adapter<WkStatsCombinedListAdapter.WkStatsCombinedViewHolder>  {

    private UserStats userStats;
    /**
     * Rebuilt in place by BindToData; getItemCount and the holders read it, so it must not change
     * without notifying the adapter.
     */
    private List<WkStatsLineObject> weeklyStatsToDisplay = new ArrayList<>();
    private Activity callingActivity;
    private LayoutInflater inflator;

    public WkStatsCombinedListAdapter(Activity activity, UserStats initUserStats) {
        callingActivity = activity;
        userStats = initUserStats;
        inflator = LayoutInflater.from(activity);
        BindToData();
    }

    /**
     * Steps through the current week two items at a time. Example: three current items and two
     * last-week items give row one as current 0, current 1, last 0, last 1, and row two as current
     * 2, an empty cell and two blank cells. Last-week items beyond the current week's length are
     * never shown, and a null last week yields no rows at all.
     */
    public void BindToData() {
        weeklyStatsToDisplay.clear();
        if (userStats != null && userStats.getCurrentWeek() != null) {
            for (int i=0; i < userStats.getCurrentWeek().size(); i+=2) {
                if (userStats.getCurrentWeek() != null && userStats.getLastWeek() != null ) {
                    WkStatsLineObject tmpLine = new WkStatsLineObject();

                    tmpLine.addNameValueObject(MapToWeekStatsNameValue((LinkedTreeMap) userStats.getCurrentWeek().get(i)));
                    if (i + 1 < userStats.getCurrentWeek().size()) {
                        tmpLine.addNameValueObject(MapToWeekStatsNameValue((LinkedTreeMap) userStats.getCurrentWeek().get(i + 1)));
                    } else {
                        // An empty cell keeps the last week in columns 3 and 4.
                        tmpLine.addNameValueObject(new WeekStatsNameValueObject("", ""));
                    }
                    // A last week shorter than the current one leaves its cells empty.
                    if (i < userStats.getLastWeek().size()) {
                        tmpLine.addNameValueObject(MapToWeekStatsNameValue((LinkedTreeMap) userStats.getLastWeek().get(i)));
                    }
                    if (i + 1 < userStats.getLastWeek().size()) {
                        tmpLine.addNameValueObject(MapToWeekStatsNameValue((LinkedTreeMap) userStats.getLastWeek().get(i + 1)));
                    }
                    weeklyStatsToDisplay.add(tmpLine);
                }
            }
        }
    }

    /**
     * Each map needs a non-null value. A non-null toggleItem map is built the same way and linked
     * both ways to the result, so it becomes the cell's alternate text.
     */
    private WeekStatsNameValueObject MapToWeekStatsNameValue(LinkedTreeMap mapObject) {
        String name = getLocalizedLabel(mapObject);
        WeekStatsNameValueObject tmpNameValue = new WeekStatsNameValueObject(name, mapObject.get("value").toString());
        //Check if this value has a toggle value...
        if (mapObject.get("toggleItem") != null) {
            LinkedTreeMap toggleMapObject = (LinkedTreeMap) mapObject.get("toggleItem");
            String toggleName = getLocalizedLabel(toggleMapObject);
            WeekStatsNameValueObject tmpToggleValue = new WeekStatsNameValueObject(toggleName, toggleMapObject.get("value").toString());
            tmpNameValue.referenceToggle(tmpToggleValue);
        }

        return tmpNameValue;
    }

    /**
     * A non-empty resourceString names a string resource in this package whose text replaces the
     * plain name; otherwise, or when there is no such resource, the name is used as given.
     */
    private String getLocalizedLabel(LinkedTreeMap mapObject) {
        // Both name and resourceString must be present, since toString is called on each.
        String label = mapObject.get("name").toString();
        String resourceString = mapObject.get("resourceString").toString();
        if (resourceString !=null&& !resourceString.isEmpty()) {
            String packageName = callingActivity.getPackageName();
            int localizedLabelResourceInt = callingActivity.getResources().getIdentifier(resourceString, "string", packageName);
            // A name this build has no string for keeps the plain name.
            if (localizedLabelResourceInt != 0) label = callingActivity.getString(localizedLabelResourceInt);
        }
        return label;
    }

    /**
     * Listens on the whole row view, so a tap anywhere on the row toggles it.
     */
    class WkStatsCombinedViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameCol1TV, valueCol1TV, nameCol2TV, valueCol2TV, nameCol3TV, valueCol3TV, nameCol4TV, valueCol4TV;

        public WkStatsCombinedViewHolder(@NonNull View itemView) {
            super(itemView);
            nameCol1TV = (TextView) itemView.findViewById(R.id.nameCol1);
            valueCol1TV = (TextView) itemView.findViewById(R.id.valueCol1);
            nameCol2TV = (TextView) itemView.findViewById(R.id.nameCol2);
            valueCol2TV = (TextView) itemView.findViewById(R.id.valueCol2);
            nameCol3TV = (TextView) itemView.findViewById(R.id.nameCol3);
            valueCol3TV = (TextView) itemView.findViewById(R.id.valueCol3);
            nameCol4TV = (TextView) itemView.findViewById(R.id.nameCol4);
            valueCol4TV = (TextView) itemView.findViewById(R.id.valueCol4);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // toggleAll swaps every cell on the row that has an alternate; the row is redrawn only
            // when at least one of them did.
            if (weeklyStatsToDisplay.get(getPosition()).toggleAll()) notifyItemChanged(getPosition());
        }
    }

    @NonNull
    @Override
    public WkStatsCombinedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout parameters but not attached, since RecyclerView
        // attaches rows itself.
        View tmpView = inflator.inflate(R.layout.listitem_ws_combined, parent, false);
        return new WkStatsCombinedViewHolder(tmpView);
    }

    @Override
    public void onBindViewHolder(@NonNull WkStatsCombinedViewHolder holder, int position) {
        // Cells 1 and 2 hold current-week items and cells 3 and 4 hold last-week items, in the
        // order BindToData added them; a missing cell reads as an empty string.
        holder.nameCol1TV.setText(weeklyStatsToDisplay.get(position).getName(0));
        holder.valueCol1TV.setText(weeklyStatsToDisplay.get(position).getValue(0));
        holder.nameCol2TV.setText(weeklyStatsToDisplay.get(position).getName(1));
        holder.valueCol2TV.setText(weeklyStatsToDisplay.get(position).getValue(1));
        holder.nameCol3TV.setText(weeklyStatsToDisplay.get(position).getName(2));
        holder.valueCol3TV.setText(weeklyStatsToDisplay.get(position).getValue(2));
        holder.nameCol4TV.setText(weeklyStatsToDisplay.get(position).getName(3));
        holder.valueCol4TV.setText(weeklyStatsToDisplay.get(position).getValue(3));
    }

    @Override
    public int getItemCount() {
        return weeklyStatsToDisplay.size();
    }
}

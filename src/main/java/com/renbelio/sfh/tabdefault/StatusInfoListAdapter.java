/*
 * Shows the Performance items measured in Percent or TimeSpan as circle indicators in a
 * RecyclerView and advances their values live between data refreshes. BindToData selects those
 * items from statusInfos and records startTime. On each tick, UpdateTickItems recomputes work
 * times and efficiencies from the seconds elapsed since that start and notifies only the rows
 * whose shown value changed. onBindViewHolder formats each value by unit for the
 * CircValueIndicator. Clicks either swap Toggle items with their partner or are forwarded to the
 * MainActivity, and long clicks are always forwarded.
 */
package com.renbelio.sfh.tabdefault;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.CircValueIndicator;
import com.renbelio.sfh.MainActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.Util;
import com.renbelio.sfh.rest.api.InfoItemActionKind;
import com.renbelio.sfh.rest.api.InfoItemKind;
import com.renbelio.sfh.rest.api.InfoItemUnit;
import com.renbelio.sfh.rest.api.StatusInfoItem;
import com.renbelio.sfh.rest.api.UserStatus;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StatusInfoListAdapter extends RecyclerView.Adapter<StatusInfoListAdapter.StatusInfoListViewHolder>{

    private List<StatusInfoItem> statusInfos;
    /**
     * Filtered subset of statusInfos; RecyclerView positions and the tick loop's row index both
     * refer to this list.
     */
    private List<StatusInfoItem> statusInfosToDisplay = new ArrayList<StatusInfoItem>();
    private MainActivity callingActivity;
    private LayoutInflater inflator;
    /**
     * Epoch milliseconds of the last BindToData; ticks measure elapsed time from here, so
     * rebinding restarts the elapsed count at zero.
     */
    private long startTime;

    public StatusInfoListAdapter(MainActivity parent, List<StatusInfoItem> statusInfos) {
        this.statusInfos = statusInfos;
        callingActivity = parent;
        inflator = LayoutInflater.from(parent);
        BindToData();
    }

    public void BindToData()
    {
        statusInfosToDisplay.clear();

        // startTime is reset even when the source turns out empty, so a later tick never counts
        // time from before this bind.
        Calendar calendar = Calendar.getInstance();
        startTime = calendar.getTimeInMillis();

        if(statusInfos == null || statusInfos.size() <= 0)
            return;

        for(StatusInfoItem item : statusInfos)
        {
            if(item == null)
                continue;

            // Only named Performance items with a Percent or TimeSpan unit are kept, and kind and
            // unit must be non-null for these checks. InitStartValue runs on each kept item before
            // any tick touches it.
            if(item.name != null
                    && (item.kind.equals(InfoItemKind.Performance)))
            {
                if((item.unit.equals(InfoItemUnit.Percent)
                        || item.unit.equals(InfoItemUnit.TimeSpan)))
                {
                    item.InitStartValue();
                    statusInfosToDisplay.add(item);
                }
            }
        }
    }

    /// <summary>
    /// Updates the tick items.
    /// </summary>
    public void UpdateTickItems(UserStatus aUserStatus)
    {
        if(aUserStatus == null)
            return;

        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // Whole seconds since BindToData, e.g. 125400 ms gives 125. Each tick computes from this
        // total instead of adding to the previous tick's result.
        long currentSeconds = (currentTime - startTime)/1000;

        int idx = 0;
        if(statusInfosToDisplay != null && statusInfosToDisplay.size() > 0)
        {
            for(StatusInfoItem item : statusInfosToDisplay)
            {
                // Because of ||, the efficiency update runs only when the worktime update reported
                // no change. idx matches the item's row because it advances once per item.
                boolean change = UpdateTickWorktimeItem(aUserStatus,item,currentSeconds);
                change = change || UpdateTickEfficiencyItem(aUserStatus,item,currentSeconds);

                if(change)
                    notifyItemChanged(idx);

                // The toggle partner is not on screen, so its values are kept current without a
                // notification and are already right when a click swaps it in.
                if(item.toggleItem != null)
                {
                    UpdateTickWorktimeItem(aUserStatus,item.toggleItem,currentSeconds);
                    UpdateTickEfficiencyItem(aUserStatus,item.toggleItem,currentSeconds);
                }
                idx++;
            }
        }
    }


    /// <summary>
    /// Updates the tick worktime item.
    /// </summary>
    /// <returns>True if the displayed value changed.</returns>
    private boolean UpdateTickWorktimeItem(UserStatus aUserStatus, StatusInfoItem anStatusInfoItem, long anElapsedSeconds)
    {
        if(aUserStatus == null)
            return false;

        boolean change = false;

        // Time advances only while signed in and not paused. Total Worktime and training time
        // always tick, and Unit Time and Bundle Worktime tick only while producing. Onstd Time
        // ticks while not off standard or while awaiting approval, and Total Offstandard Time only
        // while off standard and not awaiting approval.
        if(aUserStatus.isSignedIn && !aUserStatus.onPause)
        {
            if( anStatusInfoItem.name.equals("Total Worktime")
                    ||((anStatusInfoItem.name.equals("Unit Time") || anStatusInfoItem.name.equals("Bundle Worktime")) && aUserStatus.IsProducing())
                    ||((!aUserStatus.onOffStandard || aUserStatus.isAwaitingApproval) && anStatusInfoItem.name.equals("Onstd Time"))
                    ||(aUserStatus.onOffStandard && !aUserStatus.isAwaitingApproval && anStatusInfoItem.name.equals("Total Offstandard Time"))
                    ||(anStatusInfoItem.name.equals("info_item_training_time")))
            {
                // These two also add the seconds the status reports since its last accumulation.
                if(anStatusInfoItem.name.equals("Unit Time") || anStatusInfoItem.name.equals("Bundle Worktime"))
                {
                    anElapsedSeconds += aUserStatus.secondsSinceLastAccumulation;  //unit time is additive.
                }

                // Index 2 holds seconds, 1 minutes and 0 hours, as the carry below shows. Nothing
                // changes if either parse fails or the start value has fewer than three fields.
                int[] time = Util.parseTimeFromString(anStatusInfoItem.startvalue);
                int[] currentDisplayValue = Util.parseTimeFromString(anStatusInfoItem.value);

                if(time != null && time.length > 2 && currentDisplayValue != null)
                {
                    // Seconds carry into minutes and minutes into hours. Example: start 1:59:30
                    // plus 45 s gives seconds 75, then minutes 60 and seconds 15, then hours 2 and
                    // minutes 0, stored as "2:0:15" because %d adds no padding.
                    time[2] += anElapsedSeconds;

                    time[1] += (time[2]/60);
                    time[2] = time[2]%60;
                    time[0] += (time[1]/60);
                    time[1] = time[1]%60;


                    //unit times are shifted so that minutes and seconds come first.
                    if(anStatusInfoItem.name.equals("Unit Time") || anStatusInfoItem.name.equals("Bundle Worktime"))
                    {
                        time[0] = time[1];
                        time[1] = time[2];
                    }

                    anStatusInfoItem.value = String.format("%d:%d:%d",time[0],time[1],time[2]);

                    //Let's not update the UI if we don't need to.
                    if(currentDisplayValue[1] != time[1])
                    {
                        change = true;
                    }
                }
            }
        }
        return change;
    }


    /// <summary>
    /// Updates the tick efficiency item.
    /// </summary>
    /// <returns>True if the displayed value changed.</returns>
    private boolean UpdateTickEfficiencyItem(UserStatus aUserStatus, StatusInfoItem anStatusInfoItem, long anElapsedSeconds)
    {
        if(aUserStatus == null)
            return false;

        boolean change = false;

        // Items lacking either a numerator or a denominator are never recomputed. With signed in
        // and not paused, Total Efficiency and training efficiency always tick, and Unit Eff% and
        // Bundle Efficiency tick only while producing. Onstandard Efficiency ticks while not off
        // standard or while awaiting approval.
        if(anStatusInfoItem.denominator != null && anStatusInfoItem.numerator != null)
        {
            if(aUserStatus.isSignedIn && !aUserStatus.onPause
                    && (anStatusInfoItem.name.equals("Total Efficiency")
                    || ((anStatusInfoItem.name.equals("Unit Eff%") || anStatusInfoItem.name.equals("Bundle Efficiency")) && aUserStatus.IsProducing())
                    ||((!aUserStatus.onOffStandard || aUserStatus.isAwaitingApproval) && anStatusInfoItem.name.equals("Onstandard Efficiency"))
                    || anStatusInfoItem.name.equals("info_item_training_efficiency")))
            {
                if(anStatusInfoItem.name.equals("Unit Eff%") || anStatusInfoItem.name.equals("Bundle Efficiency"))
                    anElapsedSeconds += aUserStatus.secondsSinceLastAccumulation;

                // The denominator counts as seconds already worked and the elapsed seconds extend
                // it; the sum is cast to int.
                int totalWorkTimeInSeconds = (int)(anStatusInfoItem.denominator + anElapsedSeconds);

                // The old value is kept so a change is reported only when the rounded result
                // differs, which spares redraws when the efficiency is steady.
                float prevValue = anStatusInfoItem.decimalValue;

                // numerator times 60 over seconds, rounded to two decimals. Example: numerator 30
                // over 3600 s gives 0.5. A zero total gives 0.
                anStatusInfoItem.decimalValue = totalWorkTimeInSeconds == 0 ? 0 : Math.round(anStatusInfoItem.numerator.floatValue() * 60.0f * 100.0f / totalWorkTimeInSeconds) / 100.0f;

                //Let's not update the UI if we don't need to.
                if(prevValue != anStatusInfoItem.decimalValue)
                {
                    change = true;
                }
            }
        }

        return change;
    }

    @Override
    public StatusInfoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_status_info_circle,parent,false);
        return new StatusInfoListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusInfoListViewHolder holder, int position) {
        StatusInfoItem currentObj = statusInfosToDisplay.get(position);

        Locale currentLocale = Locale.getDefault();

        String language = currentLocale.getLanguage();
        String country = currentLocale.getCountry();

        Locale locale = new Locale(language, country);

        // Both formatters use only the default locale's language and country, so the grouping and
        // decimal separators follow the device. After the patterns below, formatter keeps up to
        // two decimals and formatterNumber none.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(locale);

        DecimalFormat formatterNumber = (DecimalFormat) NumberFormat.getNumberInstance(locale);

        String currentFormat = "###,###,###,###.##";
        formatter.applyPattern(currentFormat);
        currentFormat = "###,###,###,###";
        formatterNumber.applyPattern(currentFormat);

        holder.titleTextView.setText(currentObj.GetText(callingActivity));

        if(currentObj.unit.equals(InfoItemUnit.Percent))
        {
            String[] tmpStr = currentObj.value.split("%");
            if(tmpStr[0].trim() != null)
            {
                // The shown percentage comes from decimalValue, not from the text in value, and is
                // capped at 99. formatterNumber rounds it to a whole number, so 87.6 shows as 88.
                // If formatting throws, null is passed to the widget.
                float value = Math.min(currentObj.decimalValue,99);
                String formattedValue = null;
                try {
                    formattedValue = formatterNumber.format(value);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                holder.circValueIndicatorWidget.DISPLAY_VALUE_TYPE = CircValueIndicator.PERCENTAGE_VALUE;
                holder.circValueIndicatorWidget.setStrokeWidth(18.0f);
                holder.circValueIndicatorWidget.updateData(0.0f,100.0f,value);
                holder.circValueIndicatorWidget.updateData(formattedValue);
            }
        }
        else if(currentObj.unit.equals(InfoItemUnit.TimeSpan))
        {
            String value = currentObj.value;

            if(value != null)
            {
                int startHour;
                int startMin;
                int startSec;
                int[] time = Util.parseTimeFromString(value);
                // A value that is no time shows as 0:00.
                if (time == null) time = new int[3];

                startHour = time[0];
                startMin = time[1];
                // Only hours and minutes are shown; seconds are always passed as 0.
                startSec = 0;

                holder.circValueIndicatorWidget.DISPLAY_VALUE_TYPE = CircValueIndicator.HOUR_MINUTE_SECOND_VALUE;
                holder.circValueIndicatorWidget.setStrokeWidth(5.0f);
                holder.circValueIndicatorWidget.updateDataTime(startHour,startMin,startSec);
            }
        }
        else if (currentObj.unit.equals(InfoItemUnit.Decimal)) {
            // A value text containing "$" selects the monetary style. Both branches format
            // decimalValue with up to two decimals.
            if (currentObj.value.contains("$")) {

                float value = currentObj.decimalValue;

                String formattedValue = null;
                try {
                    formatter.applyPattern("###,###,###,###.##");
                    formattedValue = formatter.format(value);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                holder.circValueIndicatorWidget.updateData(formattedValue);
                holder.circValueIndicatorWidget.DISPLAY_VALUE_TYPE = CircValueIndicator.MONETARY_VALUE;
            }
            else {
                float value = currentObj.decimalValue;

                String formattedValue = null;
                try {
                    formatter.applyPattern("###,###,###,###.##");
                    formattedValue = formatter.format(value);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                holder.circValueIndicatorWidget.DISPLAY_VALUE_TYPE = CircValueIndicator.STRAIGHT_VALUE;
                holder.circValueIndicatorWidget.setStrokeWidth(18.0f);
                holder.circValueIndicatorWidget.updateData(formattedValue);
            }
        }
        else if (currentObj.unit.equals(InfoItemUnit.Number)) {

            // Number items also use the two-decimal formatter, so 1234.5 shows as 1,234.5 in an
            // English locale.
            if (currentObj.value != null) {
                double value = currentObj.decimalValue;

                String formattedValue = null;
                try {
                    formattedValue = formatter.format(value);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                holder.circValueIndicatorWidget.DISPLAY_VALUE_TYPE = CircValueIndicator.STRAIGHT_VALUE;
                holder.circValueIndicatorWidget.updateData(formattedValue);
            }
        }
    }

    @Override
    public int getItemCount() {
        return statusInfosToDisplay.size();
    }

    class StatusInfoListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener
    {
        TextView titleTextView;
        CircValueIndicator circValueIndicatorWidget;
        public StatusInfoListViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.list_item_title);
            circValueIndicatorWidget = (CircValueIndicator) itemView.findViewById(R.id.list_item_value_indicator);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
           }

        @Override
        public void onClick(View v) {
            StatusInfoItem statusInfoItem = statusInfosToDisplay.get(getPosition());
            // This is the same toggle swap as in the dashboard list: the partner takes this
            // position with a back link, and the tick loop keeps whichever item is shown current.
            if(statusInfoItem.action == InfoItemActionKind.Toggle)
            {
                if(statusInfoItem.toggleItem != null)
                {
                    StatusInfoItem toggleItem = statusInfoItem.toggleItem;
                    toggleItem.toggleItem = statusInfoItem;
                    statusInfosToDisplay.set(getPosition(),toggleItem);
                    notifyItemChanged(getPosition());
                }
            }
            else
            {
                callingActivity.StatusItemClicked(statusInfosToDisplay.get(getPosition()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows it.
            callingActivity.StatusItemLongClicked(statusInfosToDisplay.get(getPosition()));
            return true;
        }
    }

}

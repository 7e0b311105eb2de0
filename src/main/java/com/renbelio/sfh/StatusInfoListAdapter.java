/*
 * Shows the shared static MainActivity.mStatusInfo list as coloured status rows, reading it by
 * position on every bind, count and click, so changes to that list need matching adapter
 * notifications. Each row's label comes from a string resource named by the item or else from its
 * plain name, note values are rendered as HTML, and the background is tinted from the item's
 * colour string. Taps on toggle items swap the item in place with its paired item; other taps and
 * all long presses are passed to the activity.
 */
package com.renbelio.sfh;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.InfoItemActionKind;
import com.renbelio.sfh.rest.api.InfoItemIcon;
import com.renbelio.sfh.rest.api.StatusInfoItem;

import java.util.List;

public class StatusInfoListAdapter extends RecyclerView.Adapter<StatusInfoListAdapter.StatusInfoListViewHolder> {

    private LayoutInflater inflator;
    private MainActivity callingActivity;

    /**
     * Only the activity is kept, for resources, package name and click callbacks; rows come from
     * the static list.
     */
    public StatusInfoListAdapter(MainActivity listActivity, List<StatusInfoItem> StatusInfos) {
        callingActivity = listActivity;
        inflator = LayoutInflater.from(listActivity);
    }

    @Override
    public StatusInfoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        View view = inflator.inflate(R.layout.listitem_status_info, parent, false);

        // Return a new view holder
        StatusInfoListViewHolder holder = new StatusInfoListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StatusInfoListViewHolder holder, int position) {

        // Get the status item based on the position
        StatusInfoItem info = MainActivity.mStatusInfo.get(position);
        // Set item views based on your views and data model
        if (info.icon == InfoItemIcon.ImageIcon)
            holder.icon.setVisibility(View.VISIBLE);
        else
            holder.icon.setVisibility(View.GONE);
        // A non-empty resourceString is looked up as a string resource name; if no such resource
        // exists getIdentifier returns 0 and getString then throws Resources.NotFoundException.
        if (info.resourceString != null && !info.resourceString.isEmpty()) {
            String packageName = callingActivity.getPackageName();
            int resId = callingActivity.getResources().getIdentifier(
                    info.resourceString, "string", packageName);
            holder.name.setText(callingActivity.getString(resId));
        }
        else {
            holder.name.setText(info.name);
        }
        holder.value.setText(info.value);
        // Messages are html
        if (info.action == InfoItemActionKind.WorkorderNote ||
            info.action == InfoItemActionKind.UnitNote) {
            // Workorder and unit notes are parsed as HTML; all other values are shown as plain
            // text.
            holder.value.setText(Html.fromHtml(info.value));
            // A marquee TextView only scrolls while selected.
            holder.value.setSelected(true); // For scrolling text
        }
        else
            holder.value.setText(info.value);

        // Background color for item
        GradientDrawable itemViewBackGround = (GradientDrawable)holder.itemView.getBackground();
        // The colour must be a format Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException; the row background must be a GradientDrawable.
        itemViewBackGround.setColor(Color.parseColor(info.colour));
    }

    @Override
    public int getItemCount() {
        return MainActivity.mStatusInfo.size();
    }

    class StatusInfoListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name, value;
        ImageView icon;

        public StatusInfoListViewHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.status_item_list_name);
            value = (TextView)itemView.findViewById(R.id.status_item_list_value);
            icon = (ImageView)itemView.findViewById(R.id.status_item_list_icon);

            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A toggle item with a partner is replaced in its slot by that partner, which is
            // linked back, e.g. A paired with B: a click puts B in the slot with B pointing to A,
            // and the next click restores A.
            StatusInfoItem item = MainActivity.mStatusInfo.get(getPosition());
            if (item.action == InfoItemActionKind.Toggle) {
                // Swap the two toggle items
                if (item.toggleItem != null) {
                    StatusInfoItem tmp = item.toggleItem;
                    tmp.toggleItem = item;
                    // Only this slot changes, so a single-item notification is enough to redraw
                    // it.
                    MainActivity.mStatusInfo.set(getPosition(), tmp);
                    // Let the list adapter know the data in this item has changed
                    notifyItemChanged(getPosition());
                }
            }
            else
                callingActivity.StatusItemClicked(
                        MainActivity.mStatusInfo.get(getPosition()));
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press is consumed by returning true, so no click follows it.
            callingActivity.StatusItemLongClicked(
                    MainActivity.mStatusInfo.get(getPosition()));
            return true;
        }
    }
}

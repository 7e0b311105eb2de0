/*
 * Shows the "Document" kind entries of a shared status list as label/value rows in a RecyclerView.
 * BindToData filters the source list into docNotesToDisplay, and binding, item count and click
 * handling all read only that filtered list. Callers must call BindToData and then a notify method
 * after the source list changes. Values are rendered as HTML after a leading '> marker is removed.
 * A click on a Toggle item swaps the row for its paired item, and other clicks go to
 * MainActivity.StatusItemClicked.
 */
package com.renbelio.sfh.tabdocument;

import android.os.Build;
import android.text.Html;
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

public class DocTabListAdapter extends RecyclerView.Adapter<DocTabListAdapter.DocTabListViewHolder> {

    private LayoutInflater inflator;
    /**
     * The list passed in at construction, kept by reference. BindToData re-reads it, so edits to
     * that same list show after a rebind, but a different list assigned elsewhere is not seen.
     */
    private List<StatusInfoItem> statusInfos;
    private MainActivity callingActivity;
    /**
     * The filtered rows actually shown; RecyclerView positions index this list, not statusInfos.
     */
    private List<StatusInfoItem> docNotesToDisplay = new ArrayList<>();

    public DocTabListAdapter(MainActivity activity, List<StatusInfoItem> StatusInfoItems) {
        callingActivity = activity;
        statusInfos = StatusInfoItems;
        inflator = LayoutInflater.from(activity);
        BindToData();
    }

    /**
     * Rebuilds the shown rows from scratch, in source order. Null entries and entries without a
     * name are skipped, and only kind "Document" is kept. A null or empty source leaves zero rows.
     * It does not notify the RecyclerView itself.
     */
    public void BindToData() {
        docNotesToDisplay.clear();
        if(statusInfos != null && statusInfos.size() > 0) {
            for(StatusInfoItem item : statusInfos) {
                if (item != null && item.name != null) {
                    if(item.kind.toString().equals("Document"))
                    {
                        docNotesToDisplay.add(item);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public DocTabListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflator.inflate(R.layout.listitem_doctab, parent, false);
        return new DocTabListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocTabListViewHolder holder, int position) {
        StatusInfoItem item = docNotesToDisplay.get(position);

        // if resource name string is set lookup this item
        // a matching item from the resource string needs to be there
        if (item.resourceString != null && !item.resourceString.isEmpty()) {
            String packageName = callingActivity.getPackageName();
            // getIdentifier returns 0 when no string resource has this name; the plain name is
            // shown then.
            int resId = callingActivity.getResources().getIdentifier(item.resourceString, "string",packageName);
            holder.labelTextView.setText(resId != 0 ? callingActivity.getString(resId) : item.name);
        } else {
            holder.labelTextView.setText(item.name);
        }

        // keep only the text after the first '> marker, if there is one
        String stringValueWithoutMarkers;

        // Everything after the first '> is kept, so "a'>b'>c" shows "b'>c". The value must not be
        // null.
        if(item.value.split("'>").length > 1)
            stringValueWithoutMarkers = item.value.split("'>", 2)[1];
        else
            stringValueWithoutMarkers = item.value;

        // FROM_HTML_MODE_COMPACT and the CSS color option exist only from API 24, so older devices
        // use the single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.valueTextView.setText(Html.fromHtml(stringValueWithoutMarkers,Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        }
        else {
            holder.valueTextView.setText(Html.fromHtml(stringValueWithoutMarkers));
        }
    }

    @Override
    public int getItemCount() {
        return docNotesToDisplay.size();
    }

    class DocTabListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView labelTextView;
        TextView valueTextView;

        public DocTabListViewHolder(final View itemView) {
            super(itemView);
            labelTextView = (TextView) itemView.findViewById(R.id.item_label);
            valueTextView = (TextView) itemView.findViewById(R.id.item_value);
            itemView.setOnClickListener(this);
        }

        /**
         * A Toggle item with a partner is replaced in the shown list by that partner, and the
         * partner is linked back, so the next click swaps them again. The swap changes only
         * docNotesToDisplay, and the next BindToData puts the item from statusInfos back. A Toggle
         * item without a partner does nothing on click.
         */
        @Override
        public void onClick(View view) {
            StatusInfoItem statusItem = docNotesToDisplay.get(getPosition());
            if (statusItem.action == InfoItemActionKind.Toggle) {
                if (statusItem.toggleItem != null) {
                    StatusInfoItem toggleItem = statusItem.toggleItem;
                    toggleItem.toggleItem = statusItem;
                    docNotesToDisplay.set(getPosition(), toggleItem);

                    notifyItemChanged(getPosition());
                }
            } else {
                callingActivity.StatusItemClicked(statusItem);
            }
        }
    }


}

/*
 * Shows locations as rows in a RecyclerView, each row giving the location's alphaNumId, and hands
 * a tapped row's Location to the owning LocationListFragment's ItemClicked. The adapter keeps the
 * list reference it is given rather than a copy, so getItemCount, each bind and each click all
 * read that same list. Rows are inflated from listitem_location, and each holder looks up its
 * views once.
 */
package com.renbelio.sfh.activitylocationlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.Location;

import java.util.Collections;
import java.util.List;

public class LocationListAdapter
    extends RecyclerView.Adapter<LocationListAdapter.LocationListViewHolder>
{
    /**
     * Replaced by the constructor argument; the empty list is only the value before that
     * assignment.
     */
    List<Location> mLocations = Collections.emptyList();
    private LocationListFragment callingListFragment;
    private LayoutInflater inflator;

    public LocationListAdapter(LocationListFragment fragment,
                               List<Location> locations)
    {
        callingListFragment = fragment;
        // Taken from the fragment's activity, so the fragment must be attached when the adapter is
        // built.
        inflator = LayoutInflater.from(fragment.getActivity());
        mLocations = locations;
    }

    @Override
    public LocationListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Passing the parent with attachToRoot false applies the row layout's params, and leaves
        // adding the row to RecyclerView.
        View view = inflator.inflate(R.layout.listitem_location, viewGroup, false);
        LocationListViewHolder holder = new LocationListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LocationListViewHolder viewHolder, int i)
    {
        // i runs from 0 to getItemCount() - 1.
        Location location = mLocations.get(i);
        viewHolder.id.setText(location.alphaNumId);
    }

    @Override
    public int getItemCount()
    {
        return mLocations.size();
    }

    class LocationListViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener
    {
        TextView id;
        ImageView icon;

        public LocationListViewHolder(View itemView)
        {
            super(itemView);
            id = (TextView) itemView.findViewById(R.id.location_list_alpha_id);
            icon = (ImageView) itemView.findViewById(R.id.location_list_icon);
            // Registered once per inflated row, so a recycled holder keeps its listener and only
            // its bound position changes.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // getPosition gives the row's current place, so tapping the third row passes
            // mLocations.get(2).
            callingListFragment.ItemClicked(mLocations.get(getPosition()));
        }
    }
}

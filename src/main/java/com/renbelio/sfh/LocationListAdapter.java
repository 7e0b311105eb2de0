/*
 * Binds a list of locations into rows showing each location's alphanumeric id, and passes a tapped
 * row's location to LocationListFragment.ItemClicked. The adapter holds a reference to the list it
 * is given, so every bind and count reads that list's current contents.
 */
package com.renbelio.sfh;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.Location;

import java.util.Collections;
import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.LocationListViewHolder> {

    List<Location> mLocations = Collections.emptyList();
    private LocationListFragment callingListFragment;
    private LayoutInflater inflator;

    public LocationListAdapter(LocationListFragment listFragment, List<Location> locations) {
        callingListFragment = listFragment;
        inflator = LayoutInflater.from(listFragment.getActivity());
        mLocations = locations;
    }


    @Override
    public LocationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflator.inflate(R.layout.listitem_location, parent, false);
        LocationListViewHolder holder = new LocationListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LocationListViewHolder holder, int position) {
        // Only the id text is bound; the icon view found by the holder is left as the layout
        // defines it.
        Location location = mLocations.get(position);

        holder.id.setText(location.alphaNumId);
    }

    @Override
    public int getItemCount() {
        return mLocations.size();
    }

    class LocationListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView id;
        ImageView icon;


        public LocationListViewHolder(View itemView) {
            super(itemView);

            id = (TextView) itemView.findViewById(R.id.location_list_alpha_id);
            icon = (ImageView) itemView.findViewById(R.id.location_list_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the holder's position at click time, which indexes the same list
            // used for binding.
            callingListFragment.ItemClicked(mLocations.get(getPosition()));
        }
    }

}

/*
 * Feeds a RecyclerView with navigation drawer entries from a list of NavigationDrawerMenuItem,
 * inflating one listitem_nav_drawer_menu row per entry and filling its title and icon on bind.
 * Each row's view holder sends taps on the row, title or icon to the owning
 * NavigationDrawerFragment's MenuItemClicked, along with the item at the row's current position.
 * The list is held by reference, so after changing it the caller has to notify the adapter.
 */
package com.renbelio.sfh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerMenuAdapter extends RecyclerView.Adapter<NavigationDrawerMenuAdapter.NavigationDrawerMenuViewHolder> {
 	/**
 	 * Replaced in the constructor; the passed list must not be null, since getItemCount calls size
 	 * on it.
 	 */
 	List<NavigationDrawerMenuItem> data= Collections.emptyList();
 	private LayoutInflater inflater;
 	private NavigationDrawerFragment callingListFragment;
	 
    public NavigationDrawerMenuAdapter(Context context,
    		NavigationDrawerFragment listFragment,
    		List<NavigationDrawerMenuItem> data){
    	callingListFragment=listFragment;
    	inflater = LayoutInflater.from(context);
        this.data = data;
    }
 
    @Override
    public NavigationDrawerMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_nav_drawer_menu, parent, false);
        NavigationDrawerMenuViewHolder holder = new NavigationDrawerMenuViewHolder(view);
        return holder;
    }
 
    @Override
    public void onBindViewHolder(NavigationDrawerMenuViewHolder holder, int position) {
        NavigationDrawerMenuItem current = data.get(position);
        holder.title.setText(current.title);
        // Only a positive id is set as the icon; an item with 0 clears whatever image a recycled
        // row last showed.
        if(current.iconId>0){
        	holder.icon.setImageResource(current.iconId);
    	} else {
        	holder.icon.setImageDrawable(null);
    	}
    }
 
    @Override
    public int getItemCount() {
        return data.size();
    }
    
    class NavigationDrawerMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView icon;
     
        public NavigationDrawerMenuViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.nav_drawer_menu_list_title);
            // Title and icon get their own listeners only when the layout has them; the whole row
            // gets one in every case.
            if(title!=null){
            	title.setOnClickListener(this);	
            }
        	icon = (ImageView) itemView.findViewById(R.id.nav_drawer_menu_list_icon);
            if(icon!=null){
            	icon.setOnClickListener(this);
            }
            itemView.setOnClickListener(this);
        }
        
        @Override
		public void onClick(View v) {
			// The item is read from the list at tap time, using the holder's current position.
			callingListFragment.MenuItemClicked(data.get(getPosition()));
		}
        
    }
}

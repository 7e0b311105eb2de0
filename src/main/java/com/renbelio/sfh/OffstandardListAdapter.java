/*
 * Lists Offstandard records in a RecyclerView for a ClockListFragment, showing each record's name
 * and alphanumeric id in a listitem_offstandard row. The adapter keeps the caller's list by
 * reference and reports its size as the item count. A tap anywhere on a row makes its view holder
 * pass the record at that row's position to the fragment's ItemClicked.
 */
package com.renbelio.sfh;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.Offstandard;

import java.util.Collections;
import java.util.List;

public class OffstandardListAdapter extends RecyclerView.Adapter<OffstandardListAdapter.OffstandardListViewHolder> {
   List<Offstandard> mOffstandards=Collections.emptyList();
   private LayoutInflater inflator;
   private ClockListFragment callingListFragment;
	 
   public OffstandardListAdapter(ClockListFragment listFragment,		 
		 List<Offstandard> offstandards){
	   	callingListFragment=listFragment;
	   	// The fragment must be attached when the adapter is built, because the inflater comes from
	   	// its activity.
	   	inflator=LayoutInflater.from(listFragment.getActivity());
	   	mOffstandards=offstandards;
	}
 
   @Override
   public OffstandardListViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
      View view=inflator.inflate(R.layout.listitem_offstandard, parent,false);
      OffstandardListViewHolder holder=new OffstandardListViewHolder(view);
      return holder;
   }
 
   @Override
   public void onBindViewHolder(OffstandardListViewHolder holder, int position){
      Offstandard l=mOffstandards.get(position);
      holder.name.setText(l.name);
      holder.code.setText(l.alphaNumId);
   }
 
   @Override
   public int getItemCount(){
      return mOffstandards.size();
   }
   
   class OffstandardListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
      TextView name;
      TextView code;
      ImageView icon;
     
      public OffstandardListViewHolder(View itemView){
         super(itemView);
         name=(TextView)itemView.findViewById(R.id.offstandard_list_name);
         code=(TextView)itemView.findViewById(R.id.offstandard_list_code);
         icon=(ImageView)itemView.findViewById(R.id.offstandard_list_icon);
         itemView.setOnClickListener(this);
      }
        
      @Override
      public void onClick(View v) {
         // The record is looked up in the list at tap time, so the list must still match what the
         // rows show.
         callingListFragment.ItemClicked(mOffstandards.get(getPosition()));
      }
        
   }
}

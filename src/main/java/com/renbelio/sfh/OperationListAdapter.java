/*
 * Lists Operation records in a RecyclerView for a JobListFragment, using the listitem_job row
 * layout and filling in the alphanumeric id and name on each bind. A tap anywhere on a row makes
 * its view holder hand the Operation at that row's position to the fragment's ItemClicked. The
 * list is the caller's own, held by reference, so changes to it show only after the adapter is
 * notified.
 */
package com.renbelio.sfh;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbelio.sfh.rest.api.Operation;

import java.util.Collections;
import java.util.List;

public class OperationListAdapter extends RecyclerView.Adapter<OperationListAdapter.OperationListViewHolder> {
   List<Operation> mOperations=Collections.emptyList();
   private LayoutInflater inflator;
   private JobListFragment callingListFragment;
	 
   public OperationListAdapter(JobListFragment listFragment,		 
		 List<Operation> operations){
	   	callingListFragment=listFragment;
	   	// The inflater comes from the fragment's activity, so the fragment must be attached before
	   	// this adapter is made.
	   	inflator=LayoutInflater.from(listFragment.getActivity());
	   	mOperations=operations;
	}
 
   @Override
   public OperationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
      // Every view type uses the same row layout; viewType is ignored.
      View view=inflator.inflate(R.layout.listitem_job, parent,false);
      OperationListViewHolder holder=new OperationListViewHolder(view);
      return holder;
   }
 
   @Override
   public void onBindViewHolder(OperationListViewHolder holder, int position){
      Operation o=mOperations.get(position);
      holder.id.setText(o.operationAlphaNumId);
      holder.name.setText(o.operationName);
   }
 
   @Override
   public int getItemCount(){
      return mOperations.size();
   }
   
   class OperationListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
      TextView id;
      TextView name;
      ImageView icon;
     
      public OperationListViewHolder(View itemView){
         super(itemView);
         id=(TextView)itemView.findViewById(R.id.job_list_alpha_id);
         name=(TextView)itemView.findViewById(R.id.job_list_name);
         icon=(ImageView)itemView.findViewById(R.id.job_list_icon);
         itemView.setOnClickListener(this);
      }
        
      @Override
      public void onClick(View v) {
         callingListFragment.ItemClicked(mOperations.get(getPosition()));
      }
        
   }
}

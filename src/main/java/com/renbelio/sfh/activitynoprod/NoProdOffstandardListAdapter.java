/*
 * Lists the offstandards the user can choose from, each row showing the offstandard's name and its
 * alphaNumId as the code. A tap passes the row's Offstandard to NoProdOffStandardFragment's
 * ItemClicked, which returns it to the calling activity as an OK result. The adapter keeps the
 * list reference it is given and reads it on every count, bind and click. Rows come from
 * listitem_offstandard, and each holder finds its views once when it is created.
 */
package com.renbelio.sfh.activitynoprod;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbelio.sfh.R;
import com.renbelio.sfh.rest.api.Offstandard;

import java.util.Collections;
import java.util.List;

/**
 * This class handles displaying the list of offstandards to choose from
 */
public class NoProdOffstandardListAdapter
    extends RecyclerView.Adapter<NoProdOffstandardListAdapter.NoProdOffstandardListViewHolder>
{
    /**
     * Holds the constructor argument; the empty list is only its value until that assignment.
     */
    List<Offstandard> mOffstandards = Collections.emptyList();
    private NoProdOffStandardFragment callingListFragment;
    private LayoutInflater inflator;

    public NoProdOffstandardListAdapter(NoProdOffStandardFragment fragment,
                                        List<Offstandard> offstandards)
    {
        super();
        callingListFragment = fragment;
        // Needs the fragment attached to an activity at construction time.
        inflator = LayoutInflater.from(fragment.getActivity());
        mOffstandards = offstandards;
    }

    @Override
    public NoProdOffstandardListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = inflator.inflate(R.layout.listitem_offstandard, viewGroup, false);
        NoProdOffstandardListViewHolder holder = new NoProdOffstandardListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NoProdOffstandardListViewHolder viewHolder, int i)
    {
        // i runs from 0 to getItemCount() - 1.
        Offstandard offstandard = mOffstandards.get(i);
        viewHolder.name.setText(offstandard.name);
        // The code column shows alphaNumId, and name goes in the larger text.
        viewHolder.code.setText(offstandard.alphaNumId);
    }

    @Override
    public int getItemCount()
    {
        // The row count follows the shared list, so an empty list shows no rows.
        return mOffstandards.size();
    }

    class NoProdOffstandardListViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener
    {
        TextView name;
        TextView code;
        ImageView icon;

        public NoProdOffstandardListViewHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.offstandard_list_name);
            code = (TextView) itemView.findViewById(R.id.offstandard_list_code);
            icon = (ImageView) itemView.findViewById(R.id.offstandard_list_icon);
            // Each holder listens for taps on its whole row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // The row's current position selects the Offstandard: tapping the first row passes
            // mOffstandards.get(0).
            callingListFragment.ItemClicked(mOffstandards.get(getPosition()));
        }
    }
}
